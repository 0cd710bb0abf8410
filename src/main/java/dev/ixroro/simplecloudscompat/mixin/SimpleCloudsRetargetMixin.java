package dev.ixroro.simplecloudscompat.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixroro.Ixroro;
import dev.ixroro.compat.IxroroRetargetable;
import dev.ixroro.core.IxroroState;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Retarget Simple Clouds' post chains onto the live main target at the start of each pass, so
 * they composite into the current (possibly scaled) target instead of a stale one.
 *
 * <p>Runs every time at HEAD; the {@link IxroroRetargetable} duck's fast path is a single
 * {@code ==} + {@code width/height} compare once the chain already points at the current target.
 */
@Mixin(SimpleCloudsRenderer.class)
public abstract class SimpleCloudsRetargetMixin {

    @Shadow private PostChain finalComposite;
    @Shadow private PostChain screenSpaceWorldFog;
    @Shadow private PostChain cloudShadows;

    // Logs once, the first time a chain is retargeted onto a target narrower than the window.
    @Unique private static boolean ixroro$loggedScaledRetarget;

    @Inject(
            method = "doFinalCompositePass",
            at = @At("HEAD")
    )
    private void ixroro$retargetFinalComposite(Matrix4f camMat, float partialTick, Matrix4f projMat, CallbackInfo ci) {
        // Set at the start of every final composite pass, before the retarget; this class never
        // clears it.
        IxroroState.armedSimpleCloudsRetarget = true;
        ixroro$retarget(finalComposite);
    }

    @Inject(method = "doScreenSpaceWorldFog", at = @At("HEAD"))
    private void ixroro$retargetScreenSpaceFog(Matrix4f camMat, Matrix4f projMat, float partialTick, CallbackInfo ci) {
        ixroro$retarget(screenSpaceWorldFog);
    }

    @Inject(method = "doCloudShadowProcessing", at = @At("HEAD"))
    private void ixroro$retargetCloudShadows(PoseStack stack, float partialTick, Matrix4f projMat, double camX,
            double camY, double camZ, int depthBufferId, CallbackInfo ci) {
        ixroro$retarget(cloudShadows);
    }

    @Unique
    private static void ixroro$retarget(PostChain chain) {
        // A chain not yet built is skipped; the next pass retries at HEAD.
        if (chain == null) return;
        // Read on every pass, so a main target that was resized or replaced is picked up on the
        // next call.
        RenderTarget mainScaled = Minecraft.getInstance().getMainRenderTarget();
        // Compares width only; e.g. 960x540 against a 1920x1080 window logs once with both sizes.
        if (!ixroro$loggedScaledRetarget && mainScaled.width < Minecraft.getInstance().getWindow().getWidth()) {
            ixroro$loggedScaledRetarget = true;
            Ixroro.LOGGER.info("[Ixroro] retargeting Simple Clouds composite onto the scaled target ({}x{} vs window {}x{}).",
                    mainScaled.width, mainScaled.height, Minecraft.getInstance().getWindow().getWidth(), Minecraft.getInstance().getWindow().getHeight());
        }
        ((IxroroRetargetable) chain).ixroro$retargetScreen(mainScaled);
    }
}
