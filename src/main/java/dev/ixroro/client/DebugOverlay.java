package dev.ixroro.client;

import dev.ixroro.core.IxroroConfig;
import dev.ixroro.core.IxroroState;
import dev.ixroro.render.RemapMath;
import dev.ixroro.render.WorldRenderPhase;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * HUD debug overlay: a compact status block describing what Ixroro is
 * currently doing to the frame.
 *
 * <p>Display only: it reads draw-time snapshots ({@link WorldRenderPhase} frame
 * maps, {@link IxroroState} counters) and option values.
 */
public final class DebugOverlay {
    /**
     * Draws the overlay when {@code ixroro.debugOverlay} is on, a level is
     * loaded and the vanilla F3 screen is NOT open.
     */
    public static void onHudRender(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (!IxroroConfig.debugOverlay()) {
            return; // the cheap path: one boolean per frame
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.getDebugOverlay().showDebugScreen()) {
            return; // stay out of the way of the vanilla F3 screen
        }

        // Capacity 8 is the most lines one frame can produce: header, two render-scale lines,
        // motion, dynamic res, culled, rendered and unarmed hooks.
        List<String> lines = new ArrayList<>(8);

        // Pipeline state.
        lines.add("[Ixroro] " + (IxroroState.masterEnabled ? "ON" : "OFF (keybind)")
            + (IxroroState.pipelineBroken ? " - PIPELINE BROKEN (upscale pipeline failed, see log)" : ""));

        // Render-scale block: presented buffer -> final framebuffer.
        RemapMath.Remap r = WorldRenderPhase.presentedRemap();
        // The frame map can be null, and the scale lines are shown only when it exists, resolution
        // scaling is on and the keybind has not switched the mod off.
        if (r != null && IxroroConfig.resolutionEnabled() && IxroroState.masterEnabled) {
            // Share of pixels actually rendered, e.g. 1440x1080 onto 1920x1080 is 1555200 /
            // 2073600, shown as 75%.
            lines.add(String.format("world %dx%d -> screen %dx%d  (%.0f%% of the pixels)",
                r.srcW(), r.srcH(), r.screenW(), r.screenH(),
                100.0 * ((double) r.srcW() * r.srcH()) / ((double) r.screenW() * r.screenH())));
            if (r.centerPriority()) {
                double fov = mc.options.fov().get();
                // centerHalf is doubled into a full-width share, e.g. 0.25 shows as 50%. The
                // second hFOV uses the source width against the screen height.
                lines.add(String.format(
                    "center-priority: center %.0f%% native 1:1, edge stretch %.2fx%s, hFOV %.1f -> %.1f",
                    200.0 * r.centerHalf(), r.edgeStretch(),
                    r.stretchLimited() ? " (stretch limit raised the scale above your request)" : "",
                    RemapMath.horizontalFovDegrees(fov, r.screenW(), r.screenH()),
                    RemapMath.horizontalFovDegrees(fov, r.srcW(), r.screenH())));
            } else {
                lines.add("uniform (anamorphic) distribution - premium filter in the center slice");
            }
        } else {
            // Say why nothing is happening.
            lines.add("render-scale pipeline: inactive"
                + (mc.gameRenderer.gameRenderState().useShaderTransparency()
                ? " (Fabulous graphics unsupported)" : ""));
        }

        // Motion adaption.
        if (IxroroConfig.motionAdaptEnabled()) {
            lines.add(String.format("motion: %.0f%% (still weaker %d%%, moving stronger %d%%)",
                WorldRenderPhase.motionFactor() * 100.0,
                IxroroConfig.motionStillWeakenPercent(), IxroroConfig.motionStrengthPercent()));
        }

        // DRS.
        if (IxroroConfig.drsEnabled()) {
            // While dynamic resolution is not active the multiplier shows as x1.00 rather than the
            // ratio from the frame map.
            lines.add(String.format("dynamic res: x%.2f  measured %.0f fps -> target %d",
                WorldRenderPhase.drsActive() ? currentMultiplier(r) : 1.0,
                WorldRenderPhase.drsMeasuredFps(), IxroroConfig.drsTargetFps()));
        }

        // Culling.
        lines.add(String.format("culled  entities %d | block entities %d | particles %d",
            IxroroState.lastCulledEntities, IxroroState.lastCulledBlockEntities, IxroroState.lastCulledParticles));

        // Rasterized.
        lines.add(String.format("rendered  entities %d | particles %d%s",
            IxroroState.lastRenderedEntities, IxroroState.lastRenderedParticles,
            WorldRenderPhase.hasCachedFrame() ? "  (cached world frame ready)" : ""));

        // Hook health: which hooks never armed.
        String unarmed = unarmedHooks();
        // An empty string means every hook armed, so the line is left out.
        if (!unarmed.isEmpty()) {
            lines.add("hooks NOT armed: " + unarmed);
        }

        // Lines start 4 px from the top-left corner and are 10 px apart.
        int y = 4;
        for (String line : lines) {
            graphics.text(mc.font, line, 4, y, 0xFFE0E0E0);
            y += 10;
        }
    }

    /** The DRS multiplier currently in effect, derived from the frame map. */
    private static double currentMultiplier(RemapMath.Remap r) {
        if (r == null) {
            return 1.0;
        }
        // A configured percentage of 0 or less would divide by zero, so it reports 1.0 instead.
        double cfg = IxroroConfig.horizontalScalePercent() / 100.0;
        // Actual width ratio over configured ratio, e.g. 1152/1920 = 0.6 against 75% gives x0.80.
        return cfg <= 0.0 ? 1.0 : (double) r.srcW() / r.screenW() / cfg;
    }

    /** Comma-separated names of the hooks that are not armed. */
    private static String unarmedHooks() {
        StringBuilder sb = new StringBuilder();
        append(sb, !IxroroState.armedWorldPhase, "worldPhase");
        append(sb, !IxroroState.armedMainTargetSwap, "mainTargetSwap");
        append(sb, !IxroroState.armedProjectionPlan, "projectionPlan");
        append(sb, !IxroroState.armedHandProjection, "handProjection");
        append(sb, !IxroroState.armedEntityCull, "entityCull");
        append(sb, !IxroroState.armedBlockEntityCull, "blockEntityCull");
        append(sb, !IxroroState.armedParticleCull, "particleCull");
        return sb.toString();
    }

    private static void append(StringBuilder sb, boolean missing, String name) {
        if (missing) {
            // The separator goes only between names, never before the first.
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(name);
        }
    }

    private DebugOverlay() {
    }
}
