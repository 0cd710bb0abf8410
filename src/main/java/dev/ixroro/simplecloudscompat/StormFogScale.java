package dev.ixroro.simplecloudscompat;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import dev.ixroro.Ixroro;
import dev.ixroro.render.WorldRenderPhase;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import java.util.Optional;

import net.minecraft.client.Minecraft;

/**
 * Sizes for Simple Clouds' storm-fog passes: the blur blit follows Simple Clouds' blur target,
 * and the storm-fog composite follows the scaled main target while the Ixroro pipeline is active.
 */
public final class StormFogScale {

    /**
     * Only compositeWidth logs; compositeHeight never does.
     */
    private static boolean logged;

    /** Blur-target blit width, or the window width when Simple Clouds is absent / not yet built. */
    public static int blitWidth(Window window) {
        RenderTarget blur = blurTarget();
        // Null means Simple Clouds has no renderer instance yet, so the window size is used until
        // it is built.
        return blur != null ? blur.width : window.getWidth();
    }

    /** Blur-target blit height. See {@link #blitWidth}. */
    public static int blitHeight(Window window) {
        RenderTarget blur = blurTarget();
        return blur != null ? blur.height : window.getHeight();
    }

    // The storm-fog composite's width: the scaled main target while the pipeline is active,
    // otherwise the window width.
    public static int compositeWidth(Window window) {
        // Checked on every call, so sizing returns to the window as soon as the pipeline goes
        // inactive.
        if (!WorldRenderPhase.pipelineActiveNow()) {
            return window.getWidth();
        }
        // While active the composite follows the main target; e.g. a 960-wide main target on a
        // 1920 window gives 960.
        int scaled = Minecraft.getInstance().getMainRenderTarget().width;
        logOnce(window, scaled);
        return scaled;
    }

    /** Storm-fog composite height. See {@link #compositeWidth}. */
    public static int compositeHeight(Window window) {
        if (!WorldRenderPhase.pipelineActiveNow()) {
            return window.getHeight();
        }
        return Minecraft.getInstance().getMainRenderTarget().height;
    }

    private static RenderTarget blurTarget() {
        Optional<SimpleCloudsRenderer> opt = SimpleCloudsRenderer.getOptionalInstance();
        return opt.isEmpty() ? null : opt.get().getBlurTarget();
    }

    // Logs once, the first time the composite is sized below the window width.
    private static void logOnce(Window window, int scaledWidth) {
        if (logged || scaledWidth >= window.getWidth()) return;
        logged = true;
        Ixroro.LOGGER.info(
                "[Ixroro] sizing Simple Clouds storm-fog composite to the scaled target ({}px wide vs window {}px).",
                scaledWidth, window.getWidth());
    }

    private StormFogScale() {}
}
