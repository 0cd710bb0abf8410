package dev.ixroro.render;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.ixroro.Ixroro;
import dev.ixroro.core.IxroroConfig;
import dev.ixroro.core.IxroroState;
import dev.ixroro.core.GpuBackendGate;

import net.minecraft.client.Minecraft;

/**
 * Orchestrates one frame's resolution-scale pipeline around vanilla world rendering: plan the
 * scaled size, render the world into a scaled target, then upscale it into the real main
 * target. While a throttled screen is open, the last scaled frame may be presented again
 * instead of rendering a fresh one.
 */
public final class WorldRenderPhase {

    /** What the world-render phase did this frame — the hooks follow it. */
    public enum Begin {
        /** Scaled path is on: the world renders into the scaled target. */
        SCALED,
        /** Render-scale pipeline off/unavailable: native world render. */
        VANILLA,
        /** The previous scaled frame was presented again instead of a fresh one. */
        REUSE
    }

    private static final ScaledWorldTarget WORLD_TARGET = new ScaledWorldTarget();
    private static final DynamicResolution DRS = new DynamicResolution();
    private static final MotionAdaptation MOTION = new MotionAdaptation();

    /** The frame's scaled plan, computed by {@link #planFrame} and consumed by {@link #beginWorldRender}. */
    private static RemapMath.Remap planned;
    /** True while the scaled pipeline frame is open; gates the projection re-cut override. */
    private static boolean phaseActive;
    /** Window-sized main target the frame presents to. */
    private static RenderTarget realMain;
    private static RemapMath.Remap remap;

    private static RemapMath.Remap lastPresentedRemap;
    private static boolean haveCachedFrame;
    private static long lastLiveNanos;
    private static boolean loggedViewportLeak;

    /** The scaled capture target while the pipeline frame is open, else null. */
    public static RenderTarget activeWorldTarget() {
        return phaseActive ? WORLD_TARGET.get() : null;
    }

    /** The planned capture width (srcW) for the projection override, else -1. */
    public static int projectionWidthOverride() {
        // Set only while a plan is pending, which is between planFrame and beginWorldRender.
        return (planned != null && planned.centerPriority()) ? planned.srcW() : -1;
    }

    /** The projection width for the hand while the scaled phase is open, else -1. */
    public static int handProjectionWidthOverride() {
        return (phaseActive && remap != null && remap.centerPriority()) ? remap.srcW() : -1;
    }

    /** The projection re-cut factor of the planned or open center-priority remap, else 1. */
    public static float fovTanScale() {
        // A pending plan wins over the open remap, so the projection uses the new plan as soon as
        // it exists.
        RemapMath.Remap r = (planned != null) ? planned : (phaseActive ? remap : null);
        return (r != null && r.centerPriority()) ? r.fovTanScale() : 1.0f;
    }

    /** The remap of the last presented scaled frame. */
    public static RemapMath.Remap presentedRemap() {
        return lastPresentedRemap;
    }

    /** DRS-measured frame rate (0 before the first frames are timed). */
    public static double drsMeasuredFps() {
        return DRS.measuredFps();
    }

    /** Smoothed motion factor in [0,1]. */
    public static double motionFactor() {
        return MOTION.motionFactor();
    }

    /** Clamps a render scale to [0.25, 1]. */
    private static double clampScale(double s) {
        return Math.max(0.25, Math.min(1.0, s));
    }

    public static boolean drsActive() {
        return DRS.active();
    }

    public static boolean pipelineActiveNow() {
        return phaseActive;
    }

    /** A scaled frame exists that can be presented again. */
    public static boolean hasCachedFrame() {
        return haveCachedFrame;
    }

    /** Decide this frame's scaled plan; leaves none when the pipeline can't run. */
    public static void planFrame(Minecraft mc) {
        // Cleared first, so every early return leaves no plan and beginWorldRender takes the
        // vanilla path.
        planned = null;

        int winW = mc.getWindow().getWidth();
        int winH = mc.getWindow().getHeight();
        // Shader transparency, panoramic mode and a zero-sized window all force the native path.
        boolean pipelineWanted = IxroroState.masterEnabled && IxroroConfig.resolutionEnabled()
                && !IxroroState.pipelineBroken
                && GpuBackendGate.pipelineAllowed()
                && !mc.gameRenderer.gameRenderState().useShaderTransparency()
                && !mc.gameRenderer.mainCamera().isPanoramicMode()
                && winW > 0 && winH > 0;
        if (!pipelineWanted) return;

        // Motion scales how far each axis drops below full resolution; DRS further lowers
        // only the horizontal axis.
        double k = MOTION.reductionFactor(mc);
        double drsMult = DRS.multiplier();
        double cfgScaleH = IxroroConfig.horizontalScalePercent() / 100.0;
        double cfgScaleV = IxroroConfig.verticalScalePercent() / 100.0;
        // k scales the drop below full size; e.g. 75% configured with k 1.4 gives 0.65. DRS
        // multiplies after the clamp, so this can fall below 0.25 until solve clamps it.
        double scaleH = clampScale(1.0 - (1.0 - cfgScaleH) * k) * drsMult;
        double scaleV = clampScale(1.0 - (1.0 - cfgScaleV) * k);
        planned = RemapMath.solve(winW, winH,
                scaleH,
                scaleV,
                IxroroConfig.centerPriority(),
                IxroroConfig.centerPercent(), IxroroConfig.falloffPercent(),
                IxroroConfig.maxEdgeStretchPercent() / 100.0);
    }

    /**
     * Open the scaled world pipeline frame from this frame's plan. Without a plan the scaled
     * target is released and the world renders natively. Behind a throttled screen, the cached
     * frame is presented again while it matches the plan, no sections are pending and the
     * throttle interval hasn't elapsed.
     */
    public static Begin beginWorldRender(Minecraft mc) {
        RemapMath.Remap wanted = planned;
        // Consumed once: a frame without a fresh planFrame call renders natively.
        planned = null;
        if (wanted == null) {
            // Leaving the scaled path frees the target and interrupts DRS timing, so the next
            // scaled frame is not timed across the gap.
            WORLD_TARGET.destroy();
            haveCachedFrame = false; // the cached frame describes a scaled frame; never present it stale
            phaseActive = false;
            DRS.interrupt();
            return Begin.VANILLA;
        }
        boolean throttleableScreen = MenuThrottle.shouldThrottle(mc.gui.screen());
        // lastLiveNanos advances only on live frames, so reuse ends one interval after the last
        // live render and forces a refresh.
        if (haveCachedFrame && throttleableScreen && wanted.equals(lastPresentedRemap)
                && WORLD_TARGET.matches(wanted.srcW(), wanted.srcH())
                && mc.gameRenderer.gameRenderState().levelRenderState.sectionUpdateRenderStates.isEmpty()
                && System.nanoTime() - lastLiveNanos < MenuThrottle.intervalNanos()) {
            DRS.interrupt();
            // present() reads lastPresentedRemap, which equals wanted here.
            present(mc.gameRenderer.mainRenderTarget());
            return Begin.REUSE;
        }
        // remap and realMain are held until endWorldRender; the hand override and fovTanScale read
        // remap while phaseActive is set.
        remap = wanted;
        realMain = mc.gameRenderer.mainRenderTarget();
        WORLD_TARGET.ensure(remap.srcW(), remap.srcH());
        phaseActive = true;

        // Frames behind a throttled screen are not timed for DRS.
        if (throttleableScreen) {
            // Timing is reset instead of fed, so throttled frames never count as slow ones.
            DRS.interrupt();
        } else {
            DRS.onLiveWorldFrame();
        }
        return Begin.SCALED;
    }

    /**
     * Close the scaled world pipeline frame and upscale it into the real main target.
     * Render-scale off: no-op.
     */
    public static void endWorldRender() {
        // VANILLA clears phaseActive and REUSE never sets it, so both end here.
        if (!phaseActive) {
            return;
        }
        // Cleared before presenting, so activeWorldTarget returns null from here on.
        phaseActive = false;

        // Recorded before present(), which reads lastPresentedRemap rather than remap.
        lastPresentedRemap = remap;

        present(realMain);

        // Marked cached even when present() fell back to the blit.
        haveCachedFrame = true;
        lastLiveNanos = System.nanoTime();
        realMain = null;
    }

    /**
     * Called by the viewport guard when the scaled world target was bound with a stale viewport;
     * logs the first one.
     */
    public static void noteViewportLeakCaught(int viewportW, int viewportH, int targetW, int targetH) {
        if (loggedViewportLeak) return;
        loggedViewportLeak = true;
        Ixroro.LOGGER.info("[Ixroro] caught a stale {}x{} viewport on the {}x{} scaled world target - viewport forced.",
                viewportW, viewportH, targetW, targetH);
    }

    /** Upscales the scaled world target into {@code dst}, falling back to a plain blit. */
    private static void present(RenderTarget dst) {
        RenderTarget src = WORLD_TARGET.get();
        RemapMath.Remap r = lastPresentedRemap;
        if (src == null || r == null) return; // frame hold: keep dst as-is
        if (!FoveatedUpscaler.run(src, dst, r, IxroroConfig.sharpenPercent() / 100.0f, IxroroState.zoneDebug)) {
            FoveatedUpscaler.fallbackBlit(src, dst);
        }
    }

    private WorldRenderPhase() {
    }
}
