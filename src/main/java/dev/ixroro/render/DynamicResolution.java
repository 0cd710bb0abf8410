package dev.ixroro.render;

import dev.ixroro.core.IxroroConfig;

import net.minecraft.client.Minecraft;

/**
 * Nudges the horizontal resolution axis toward a target frame rate — only ever below the user's
 * chosen resolution (the cap), never above. At most one resolution step per second, adjusted off
 * the smoothed frame time; interrupted frames are not timed. Inert while Streamline's fps cap is
 * active.
 */
final class DynamicResolution {
    /** One DRS nudge is 5% of the resolution axis. */
    private static final double STEP = 0.05;
    /** At most one nudge per second. */
    private static final long ADJUST_INTERVAL_MS = 1_000;

    private double emaFrameMs = 0.0;
    private long lastFrameNanos = 0L;
    private long lastAdjustMs = 0L;
    private double multiplier = 1.0;

    /** Feed once per live world frame. */
    void onLiveWorldFrame() {
        // While Streamline caps fps, timing is cleared and no step is taken, so the multiplier
        // keeps its last value.
        if (ExternalFpsCaps.streamlineCapFps() > 0) {
            lastFrameNanos = 0L;
            emaFrameMs = 0.0;
            return;
        }
        long now = System.nanoTime();
        if (lastFrameNanos != 0L) {
            double ms = (now - lastFrameNanos) / 1_000_000.0;
            // Gaps of a second or more are dropped rather than folded into the average.
            if (ms < 1_000.0) {
                // The first sample seeds the average, then each frame gets 10% weight; e.g. a 16
                // ms average with a 26 ms frame gives 17 ms.
                emaFrameMs = (emaFrameMs <= 0.0) ? ms : (emaFrameMs * 0.9 + ms * 0.1);
            }
        }
        lastFrameNanos = now;
        maybeAdjust();
    }

    /** Drops the pending frame interval so the next frame is not timed against the gap. */
    void interrupt() {
        lastFrameNanos = 0L;
    }

    /** Multiplier on the horizontal render scale; 1.0 when off or at full resolution. */
    double multiplier() {
        return IxroroConfig.drsEnabled() ? multiplier : 1.0;
    }

    boolean active() {
        return IxroroConfig.drsEnabled() && multiplier < 0.999;
    }

    double measuredFps() {
        return emaFrameMs > 0.0 ? (1000.0 / emaFrameMs) : 0.0;
    }

    private void maybeAdjust() {
        if (!IxroroConfig.drsEnabled()) {
            multiplier = 1.0;
            return;
        }
        long nowMs = System.currentTimeMillis();
        if (nowMs - lastAdjustMs < ADJUST_INTERVAL_MS || emaFrameMs <= 0.0) {
            return;
        }
        double target = IxroroConfig.drsTargetFps();
        double raiseAbove = target * 1.10;
        int capFps = Minecraft.getInstance().options.framerateLimit().get();
        // A limit below 260 that the target cannot reach pulls the target to 2 under it, never
        // below 20; e.g. limit 60 with target 75 gives 58. The limit keeps fps under 110% of that
        // target, so reaching the target itself is what raises.
        if (capFps < 260 && capFps - 2 < target) {
            target = Math.max(20, capFps - 2);
            raiseAbove = target;
        }
        double fps = 1000.0 / emaFrameMs;
        int cfgScale = IxroroConfig.horizontalScalePercent();
        // The floor is expressed relative to the configured scale, capped at 1; e.g. a 50% minimum
        // against an 80% scale gives 0.625.
        double minMult = Math.min(1.0, IxroroConfig.drsMinHorizontalScalePercent() / (double) cfgScale);
        // Lower below 97% of target and raise above 110% (above the pulled target under a limit);
        // the band between keeps the multiplier from oscillating. The interval clock only restarts
        // when a step is taken.
        if (fps < target * 0.97 && multiplier > minMult) {
            multiplier = Math.max(minMult, multiplier - STEP);
            lastAdjustMs = nowMs;
        } else if (fps > raiseAbove && multiplier < 1.0) {
            multiplier = Math.min(1.0, multiplier + STEP);
            lastAdjustMs = nowMs;
        }
    }
}
