package dev.ixroro.render;

import dev.ixroro.core.IxroroConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Derives a factor for the resolution reduction from the player's smoothed motion: below 1
 * (weaker reduction) while still, above 1 (stronger reduction) while moving. The factor is
 * rounded to a {@link #K_STEP} grid and the committed value changes at most once per
 * {@link #DWELL_MS}.
 */
final class MotionAdaptation {
    /** Walking speed (blocks/s) at or below which movement counts as none. */
    private static final double SPEED_DEADZONE = 0.6;
    /** Walking speed (blocks/s) at which movement counts as full. */
    private static final double SPEED_FULL = 5.8;
    /** Turn rate (deg/s) at or below which turning counts as none. */
    private static final double TURN_DEADZONE = 20.0;
    /** Turn rate (deg/s) at which turning counts as full. */
    private static final double TURN_FULL = 220.0;
    /** Scales the configured motion strength into the full-motion factor. */
    private static final double MOTION_GAIN = 2.0;
    /** Time constant (s) of the exponential motion smoother. */
    private static final double SMOOTH_TAU = 0.28;
    /** Quantizer step for the reduction factor. */
    private static final double K_STEP = 0.10;
    /** Committed-K dwell: no two reduction changes sooner than this. */
    private static final long DWELL_MS = 400;

    private double smoothedM = 0;
    private long lastNanos = 0;

    private double committedK = -1; // quantized K, re-committed at most once per DWELL_MS
    private long lastChangeMs = 0;

    /**
     * The reduction factor for this frame; 1.0 when motion adaptation is off or there is no
     * player. Interpolates between the still and moving factors by the smoothed motion, rounds
     * to {@link #K_STEP} and holds each committed value for {@link #DWELL_MS}.
     */
    double reductionFactor(Minecraft mc) {
        if (!IxroroConfig.motionAdaptEnabled() || mc.player == null) {
            // Reset, so re-enabling starts from the current motion and commits K at once without
            // waiting out the dwell.
            lastNanos = 0;
            committedK = -1;
            return 1.0;
        }
        long now = System.nanoTime();
        double instM = instantMotion(mc);
        if (lastNanos == 0) {
            smoothedM = instM; // first motion frame: no fade-in ramp from a stale 0
        } else {
            // dt is capped at 0.25 s, so one long gap moves the average by at most about 59%.
            // Alpha tracks real time; e.g. a 16 ms frame gives about 0.056.
            double dt = Math.min(0.25, (now - lastNanos) / 1e9);
            double alpha = 1.0 - Math.exp(-dt / SMOOTH_TAU);
            smoothedM += alpha * (instM - smoothedM);
        }
        lastNanos = now;
        // Linear between the still factor at M=0 and the moving factor at M=1.
        double stillWeaken = IxroroConfig.motionStillWeakenPercent() / 100.0;
        double motionStrength = IxroroConfig.motionStrengthPercent() / 100.0;
        double kStill = 1.0 - stillWeaken;
        // E.g. strength 50% gives kMotion 2.0, and a still weaken of 30% gives kStill 0.7.
        double kMotion = 1.0 + motionStrength * MOTION_GAIN;
        double kContinuous = kStill + smoothedM * (kMotion - kStill);
        // Rounded to the 0.1 grid; e.g. 1.04 becomes 1.0.
        double quantized = Math.round(kContinuous / K_STEP) * K_STEP;
        long nowMs = System.currentTimeMillis();
        // A negative value means nothing is committed yet, so the first quantized K is taken at
        // once.
        if (committedK < 0) {
            committedK = quantized;
            lastChangeMs = nowMs;
        } else if (Math.abs(quantized - committedK) >= K_STEP - 1e-9
                && nowMs - lastChangeMs >= DWELL_MS) {
            committedK = quantized;
            lastChangeMs = nowMs;
        }
        return committedK;
    }

    /** Smoothed normalized motion in [0,1]. */
    double motionFactor() {
        return smoothedM;
    }

    /** The larger of the normalized walking speed and turn rate, each in [0,1]. */
    private static double instantMotion(Minecraft mc) {
        Entity player = mc.player;
        // xo and zo hold the previous tick's position, so the per-tick delta times 20 ticks/s
        // gives blocks per second. Vertical motion is ignored.
        double dx = player.getX() - player.xo;
        double dz = player.getZ() - player.zo;
        double speed = Math.sqrt(dx * dx + dz * dz) * 20.0; // blocks/s
        // Yaw is wrapped so that crossing ±180 does not read as a near-full turn; pitch is not
        // wrapped.
        double dYaw = Mth.wrapDegrees(player.getYRot() - player.yRotO);
        double dPitch = player.getXRot() - player.xRotO;
        double angular = Math.sqrt(dYaw * dYaw + dPitch * dPitch) * 20.0; // deg/s
        return Math.max(ramp(speed, SPEED_DEADZONE, SPEED_FULL), ramp(angular, TURN_DEADZONE, TURN_FULL));
    }

    private static double ramp(double v, double lo, double hi) {
        if (v <= lo) {
            return 0;
        }
        if (v >= hi) {
            return 1;
        }
        double t = (v - lo) / (hi - lo);
        // E.g. walking at 3.2 blocks/s gives t = 0.5 and motion 0.5.
        return t * t * (3.0 - 2.0 * t); // smoothstep
    }
}
