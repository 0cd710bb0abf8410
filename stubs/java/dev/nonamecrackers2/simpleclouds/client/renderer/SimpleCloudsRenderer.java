// Stand-in for Simple Clouds' renderer: its cloud, storm-fog and blur targets, three post chains
// drawn into the main target (cloud shadows, screen-space world fog, final composite), and the
// sizes its ScreenSize uniform, storm-fog blit and storm-fog composite read from the window.
package dev.nonamecrackers2.simpleclouds.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.nonamecrackers2.simpleclouds.client.compat.SimpleCloudsCompatHelper;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class SimpleCloudsRenderer {
    private static SimpleCloudsRenderer instance;

    private final Minecraft mc;
    public final RenderTarget cloudTarget;
    public final RenderTarget stormFogTarget;
    private final RenderTarget blurTarget;
    private PostChain finalComposite;
    private PostChain screenSpaceWorldFog;
    private PostChain cloudShadows;
    /** The sizes the last frame used: ScreenSize uniform, storm-fog blur blit, storm-fog composite. */
    public int screenSizeWidth;
    public int screenSizeHeight;
    public int stormFogBlitWidth;
    public int stormFogBlitHeight;
    public int stormFogCompositeWidth;
    public int stormFogCompositeHeight;

    private SimpleCloudsRenderer(Minecraft mc) {
        this.mc = mc;
        Window window = mc.getWindow();
        cloudTarget = new TextureTarget("simpleclouds:clouds", window.getWidth(), window.getHeight(), true);
        stormFogTarget = new TextureTarget("simpleclouds:storm_fog", window.getWidth(), window.getHeight(), false);
        blurTarget = new TextureTarget("simpleclouds:blur", window.getWidth(), window.getHeight(), false);
        onMainWindowResize(window.getWidth(), window.getHeight());
        RenderTarget main = mc.getMainRenderTarget();
        RenderTarget fogSwap = new TextureTarget("simpleclouds:fog_swap", main.width, main.height, false);
        cloudShadows = new PostChain(main, List.of(new PostPass("simpleclouds:cloud_shadows", main, main)));
        screenSpaceWorldFog = new PostChain(main, List.of(new PostPass("simpleclouds:world_fog", main, fogSwap),
                new PostPass("simpleclouds:world_fog_blit", fogSwap, main)));
        finalComposite = new PostChain(main, List.of(new PostPass("simpleclouds:final_composite", cloudTarget, main)));
    }

    /** Builds the renderer, as Simple Clouds does once the game window exists. */
    public static void initialize(Minecraft mc) {
        instance = new SimpleCloudsRenderer(mc);
    }

    public static Optional<SimpleCloudsRenderer> getOptionalInstance() {
        return Optional.ofNullable(instance);
    }

    public RenderTarget getBlurTarget() {
        return blurTarget;
    }

    public void onMainWindowResize(int width, int height) {
        int div = SimpleCloudsCompatHelper.getStormFogResolutionDivisor();
        cloudTarget.resize(width, height, false);
        stormFogTarget.resize(width / div, height / div, false);
        blurTarget.resize(width, height, false);
    }

    public void render(PoseStack stack, Matrix4f camMat, Matrix4f projMat, float partialTick, Camera camera) {
        Vec3 cam = camera.getPosition();
        doCloudShadowProcessing(stack, partialTick, projMat, cam.x, cam.y, cam.z, 0);
        doScreenSpaceWorldFog(camMat, projMat, partialTick);
        doFinalCompositePass(camMat, partialTick, projMat);
    }

    private void doCloudShadowProcessing(PoseStack stack, float partialTick, Matrix4f projMat, double camX,
                                         double camY, double camZ, int depthBufferId) {
        cloudShadows.process();
    }

    private void doScreenSpaceWorldFog(Matrix4f camMat, Matrix4f projMat, float partialTick) {
        screenSpaceWorldFog.process();
        blitStormFogBlur();
        compositeStormFog();
    }

    private void doFinalCompositePass(Matrix4f camMat, float partialTick, Matrix4f projMat) {
        uploadScreenSize();
        finalComposite.process();
    }

    /**
     * Records the window size and uploads nothing; the test reads these fields.
     */
    private void uploadScreenSize() {
        Window window = mc.getWindow();
        screenSizeWidth = window.getWidth();
        screenSizeHeight = window.getHeight();
    }

    private void blitStormFogBlur() {
        Window window = mc.getWindow();
        stormFogBlitWidth = window.getWidth();
        stormFogBlitHeight = window.getHeight();
    }

    private void compositeStormFog() {
        Window window = mc.getWindow();
        stormFogCompositeWidth = window.getWidth();
        stormFogCompositeHeight = window.getHeight();
    }
}
