package dev.ixroro.simplecloudscompat.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.ixroro.Ixroro;
import dev.ixroro.core.IxroroConfig;
import dev.ixroro.render.WorldRenderPhase;
import dev.nonamecrackers2.simpleclouds.client.compat.SimpleCloudsCompatHelper;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Size Simple Clouds' storm-fog target and its blur target from the window size instead of
 * the size passed to {@code onMainWindowResize}, while the Ixroro pipeline is active and the
 * full-resolution rain option is on. Otherwise both keep Simple Clouds' own sizing.
 */
@Mixin(SimpleCloudsRenderer.class)
public abstract class StormBufferSizeMixin {

    // One line the first time the storm-fog size differs from the size Simple Clouds passed.
    private static boolean ixroro$logged;

    /**
     * Both are read on every resize, so toggling the option takes effect only at the next
     * onMainWindowResize.
     */
    private static boolean ixroro$fullResRain() {
        return WorldRenderPhase.pipelineActiveNow() && IxroroConfig.simpleCloudsFullResRain();
    }

    // Storm-fog target: window size divided by Simple Clouds' storm-fog resolution divisor.
    @Redirect(method = "onMainWindowResize", at = @At(
            value = "INVOKE",
            target = "Lcom/mojang/blaze3d/pipeline/RenderTarget;resize(IIZ)V",
            ordinal = 1))
    private void ixroro$sizeStormFogTarget(RenderTarget stormFogTarget, int width, int height, boolean onOsx) {
        // Ordinal 1 picks the second resize(IIZ) call inside onMainWindowResize, which this method
        // treats as the storm-fog target.
        if (ixroro$fullResRain()) {
            Minecraft mc = Minecraft.getInstance();
            // Clamped to at least 1 so the division below cannot divide by zero.
            int div = Math.max(1, SimpleCloudsCompatHelper.getStormFogResolutionDivisor());
            // e.g. a 1920x1080 window with divisor 4 gives 480x270; a zero-size window still
            // yields 1x1.
            int w = Math.max(1, mc.getWindow().getWidth() / div);
            int h = Math.max(1, mc.getWindow().getHeight() / div);
            ixroro$logOnce(w, h, width, height);
            stormFogTarget.resize(w, h, onOsx);
        } else {
            // Otherwise the size passed to onMainWindowResize goes through unchanged.
            stormFogTarget.resize(width, height, onOsx);
        }
    }

    // Blur target: full window size.
    @Redirect(method = "onMainWindowResize", at = @At(
            value = "INVOKE",
            target = "Lcom/mojang/blaze3d/pipeline/RenderTarget;resize(IIZ)V",
            ordinal = 2))
    private void ixroro$sizeBlurTarget(RenderTarget blurTarget, int width, int height, boolean onOsx) {
        if (ixroro$fullResRain()) {
            Minecraft mc = Minecraft.getInstance();
            // Ignores the storm-fog divisor: the full window size, with each side at least 1.
            blurTarget.resize(Math.max(1, mc.getWindow().getWidth()), Math.max(1, mc.getWindow().getHeight()), onOsx);
        } else {
            blurTarget.resize(width, height, onOsx);
        }
    }

    private static void ixroro$logOnce(int w, int h, int scaledW, int scaledH) {
        // Matching sizes never log and leave the flag unset, so the line appears the first time
        // they differ.
        if (ixroro$logged || (w == scaledW && h == scaledH)) return;
        ixroro$logged = true;
        Ixroro.LOGGER.info("[Ixroro] Simple Clouds far rain kept at full resolution ({}x{} instead of {}x{}).",
                w, h, scaledW, scaledH);
    }
}
