// Stand-in for Minecraft's game renderer: per frame the level render (world projection, level
// renderer, hand with its own projection), then the HUD. Draws are recorded by the stand-in device.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;
import java.util.OptionalDouble;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.GameRenderState;

import org.joml.Matrix4f;

/**
 * The world renders only while both level and player are set, and the HUD always follows through
 * its callback; the widths of each projection are kept for reading after the frame.
 */
public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final GameRenderState gameRenderState = new GameRenderState();
    private final RenderTarget mainRenderTarget;
    /** The widths the last world and hand projections were built with. */
    public int worldProjectionWidth;
    public int handProjectionWidth;
    /** The HUD drawn by the last frame. */
    public GuiGraphicsExtractor lastHud;

    public GameRenderer(Minecraft minecraft, RenderTarget mainRenderTarget) {
        this.minecraft = minecraft;
        this.mainRenderTarget = mainRenderTarget;
    }

    public GameRenderState gameRenderState() {
        return gameRenderState;
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    public void render(DeltaTracker deltaTracker) {
        // The Fabulous flag is copied each frame before the level render, so a change shows on the
        // next frame.
        gameRenderState.useShaderTransparency = minecraft.options.fabulousGraphics;
        if (minecraft.level != null && minecraft.player != null) {
            renderLevel(deltaTracker);
        }
        mainRenderTarget.bindWrite(true);
        lastHud = new GuiGraphicsExtractor();
        HudRenderCallback.EVENT.invoker().onHudRender(lastHud, deltaTracker);
    }

    public void renderLevel(DeltaTracker deltaTracker) {
        mainCamera.setup(minecraft.player);
        float fov = minecraft.options.fov().get() * minecraft.player.getFieldOfViewModifier();
        Matrix4f projection = getProjectionMatrix(fov);
        minecraft.levelRenderer.renderLevel(deltaTracker, mainCamera, projection);
        renderItemInHand(fov);
    }

    public Matrix4f getProjectionMatrix(float fov) {
        Window window = minecraft.getWindow();
        int width = window.getWidth();
        worldProjectionWidth = width;
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) width / window.getHeight(), 0.05f, 1024.0f);
    }

    private void renderItemInHand(float fov) {
        Window window = minecraft.getWindow();
        int width = window.getWidth();
        handProjectionWidth = width;
        new Matrix4f().perspective((float) Math.toRadians(fov), (float) width / window.getHeight(), 0.05f, 16.0f);
        RenderTarget target = minecraft.getMainRenderTarget();
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "hand", target.getColorTextureView(), Optional.empty(), null, OptionalDouble.empty())) {
            pass.setPipeline(RenderPipelines.SOLID);
            // The held item is one three-vertex draw with the solid pipeline.
            pass.draw(3, 1, 0, 0);
        }
    }
}
