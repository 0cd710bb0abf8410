package dev.ixroro.core;

/**
 * Shared runtime state of Ixroro: global switches, fault latches, per-pass arming flags and per-frame culling counters.
 */
public final class IxroroState {

    // ---- configuration & diagnostics ----

    public static volatile boolean masterEnabled = true;

    /**
     * Show the scale-zone overlay.
     */
    public static volatile boolean zoneDebug = false;

    // ---- fault latches ----

    /**
     * Latched after a fault on the render-scale pipeline.
     */
    public static volatile boolean pipelineBroken = false;

    // ---- per-frame pass arming ----

    public static boolean armedWorldPhase;

    public static boolean armedMainTargetSwap;

    public static boolean armedProjectionPlan;

    public static boolean armedHandProjection;

    // ---- azimuth pass gates ----

    public static boolean armedEntityCull;

    public static boolean armedBlockEntityCull;

    public static boolean armedParticleCull;

    // ---- compat hooks ----

    public static boolean armedSodiumSectionCull;

    public static boolean armedSodiumCapture;

    public static boolean armedSimpleCloudsRetarget;

    // ---- per-frame culling counters ----

    public static int culledEntities;

    public static int culledBlockEntities;

    public static int culledParticles;

    public static int renderedEntities;

    public static int renderedParticles;

    /**
     * Terrain sections culled by the Sodium section hook.
     */
    public static int culledSections;

    /**
     * The previous frame's counters, frozen by {@link #rollCounters}.
     */
    public static int lastCulledEntities;

    public static int lastCulledBlockEntities;

    public static int lastCulledParticles;

    public static int lastRenderedEntities;

    public static int lastRenderedParticles;

    /**
     * Copies the current counters to the {@code last*} snapshots and zeroes them.
     */
    public static void rollCounters() {
        // Snapshots must be taken before zeroing; reversing the two blocks would make every last*
        // value 0.
        lastCulledEntities = culledEntities;
        lastCulledBlockEntities = culledBlockEntities;
        lastCulledParticles = culledParticles;
        lastRenderedEntities = renderedEntities;
        lastRenderedParticles = renderedParticles;
        culledEntities = 0;
        culledBlockEntities = 0;
        culledParticles = 0;
        renderedEntities = 0;
        renderedParticles = 0;
    }

    private IxroroState() {
    }
}
