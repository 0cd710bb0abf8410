package dev.ixroro.render;

/**
 * Helper math for the render-scale remap. Either a uniform downscale, or a center-priority
 * layout that keeps a central band at full density and squeezes the periphery, with the
 * squeeze bounded by a maximum edge stretch.
 */
public final class RemapMath {

    /** The remap solution. Center, falloff and target halves are fractions of the screen width. */
    public record Remap(
            int screenW, int screenH,
            int srcW, int srcH,
            boolean centerPriority,
            float centerHalf,      // half-width of the full-density central region
            float falloffHalf,     // half-width of the falloff region
            float rhoEdge,         // source density at the edge relative to the center
            float targetHalf,      // srcW / screenW * 0.5
            float fovTanScale,     // srcW / screenW: projection re-cut factor (1.0 when uniform)
            boolean uniform,       // shader takes the uniform path
            boolean stretchLimited // the max-stretch limit raised the edge density above the request
    ) {
        public boolean reduces() {
            return srcW < screenW || srcH < screenH;
        }

        /** Peripheral magnification at the screen edge. */
        public double edgeStretch() {
            // A non-positive density reports no stretch instead of dividing by zero.
            return rhoEdge <= 0f ? 1.0 : 1.0 / rhoEdge;
        }
    }

    /** Lowest requested edge density; 1 / this is the largest edge stretch (5x). */
    public static final double RHO_EDGE_MIN = 0.20;

    /**
     * Solve for the remap at the given request.
     *
     * @param hScale     horizontal render scale, clamped to [0.25, 1]
     * @param vScale     vertical render scale, clamped to [0.25, 1]
     * @param maxStretch maximum peripheral stretch at the screen edge
     */
    public static Remap solve(int screenW, int screenH,
                              double hScale, double vScale,
                              boolean centerPriority,
                              int centerPct, int falloffPct,
                              double maxStretch) {
        // The height never drops below 240, even on a window shorter than that; evenFloor keeps it
        // even.
        int srcH = Math.max(240, evenFloor(screenH * clamp(vScale, 0.25, 1.0)));

        double requestedTargetHalf = clamp(hScale, 0.25, 1.0) * 0.5;
        double c = clamp(centerPct / 200.0, 0.0, 0.45);
        double f = clamp(falloffPct / 200.0, 0.0, 0.5 - c);
        // A near-full width (half of at least 0.4995) takes the uniform path even when center
        // priority is requested.
        boolean effectivelyUniform = !centerPriority || requestedTargetHalf >= 0.4995;
        if (effectivelyUniform) {
            // Uniform path: the same density everywhere.
            int srcW = Math.max(320, evenFloor(screenW * clamp(hScale, 0.25, 1.0)));
            return new Remap(screenW, screenH, srcW, srcH, false,
                    (float) c, (float) f, 1.0f,
                    (float) ((double) srcW / screenW * 0.5),
                    1.0f, true, false);
        }

        // T and S are linked: S = 1 / rhoEdge, T = c + (0.5 - c) * (1 + rhoEdge) / 2.
        double span = 0.5 - c;
        // Inverse of the T relation; e.g. c = 0.1 with a requested half of 0.35 gives span 0.4 and
        // rho 0.25.
        double rhoRequested = 2.0 * (requestedTargetHalf - c) / span - 1.0;
        // A maxStretch below 1 counts as 1, and the floor never goes under RHO_EDGE_MIN; e.g.
        // maxStretch 3 gives a floor of 0.333.
        double rhoFloor = Math.max(RHO_EDGE_MIN, 1.0 / Math.max(1.0, maxStretch));
        double rhoEdge = clamp(Math.max(rhoRequested, rhoFloor), rhoFloor, 1.0);
        boolean limited = rhoRequested < rhoFloor - 1e-9;
        // The target is re-derived from the clamped rho, so a stretch limit widens srcW beyond the
        // request.
        double targetHalf = c + span * (1.0 + rhoEdge) / 2.0;
        int srcW = Math.max(320, evenFloor(screenW * targetHalf * 2.0));
        // Recomputed from the even, floored pixel width. Rho is then re-solved to match and
        // clamped to [0.10, 1].
        targetHalf = (double) srcW / screenW * 0.5; // rounded-realized target
        rhoEdge = clamp(2.0 * (targetHalf - c) / span - 1.0, 0.10, 1.0);

        return new Remap(screenW, screenH, srcW, srcH, true,
                (float) c, (float) f, (float) rhoEdge, (float) targetHalf,
                (float) ((double) srcW / screenW), false, limited);
    }

    /** The horizontal FOV for a vertical FOV at the given pixel aspect. */
    public static double horizontalFovDegrees(double verticalFovDegrees, int widthPx, int heightPx) {
        // A non-positive height falls back to an aspect of 1.
        double aspect = heightPx <= 0 ? 1.0 : (double) widthPx / heightPx;
        return Math.toDegrees(2.0 * Math.atan(
                Math.tan(Math.toRadians(verticalFovDegrees / 2.0)) * aspect));
    }

    private static int evenFloor(double v) {
        int i = (int) Math.floor(v);
        // Clears the low bit; e.g. 1081 becomes 1080.
        return i - (i & 1);
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private RemapMath() {
    }
}
