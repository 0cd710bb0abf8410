/*
 * Holds one Data tree for the whole session, built when the class is first used and never
 * replaced. Static initialization runs load(), which parses the JSON through Gson, fills in null
 * categories, applies clampAll and writes the result back, so the file on disk matches memory from
 * the first access. Getters read DATA directly. Each setter changes one field, passes numbers
 * through the same bounds clampAll uses, then calls save(), which rewrites the whole tree. DATA is
 * private and only these methods assign to it, so the bounds in the setters and in clampAll define
 * every value a caller can observe.
 */
package dev.ixroro.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

/**
 * Persistent user configuration - a single JSON file in the config directory. Every field lives in its own nested category: {@link Resolution}
 * (render-scale pipeline), {@link Motion} (motion adaptation), {@link Drs} (dynamic resolution), {@link Menu} (menu throttle), {@link Culling}
 * (azimuth culling) and {@link Debug} (debug overlay).
 * <p>
 * Values are exposed through typed accessors; every setter clamps to a safe range and immediately rewrites the file. Loading replaces any missing
 * category with its defaults, clamps every value and writes the result back.
 */
public final class IxroroConfig {
    /** Factory defaults. */
    public static final int H_SCALE_DEFAULT = 70;

    public static final int V_SCALE_DEFAULT = 100;

    public static final int CENTER_DEFAULT = 40;

    public static final int FALLOFF_DEFAULT = 15;

    public static final int MAX_STRETCH_DEFAULT = 200;

    public static final int SHARPEN_DEFAULT = 40;

    public static final int MOTION_STILL_WEAKEN_DEFAULT = 100;

    public static final int MOTION_STRENGTH_DEFAULT = 40;

    public static final int DRS_TARGET_FPS_DEFAULT = 90;

    public static final int DRS_MIN_H_SCALE_DEFAULT = 50;

    public static final int MENU_FPS_DEFAULT = 10;

    public static final int CONE_DEFAULT = 60;

    public static final int EDGE_DISTANCE_DEFAULT = 60;

    public static final int FALLOFF_EXP_DEFAULT = 2;

    public static final int MIN_CULL_DIST_DEFAULT = 32;

    public static final int PARTICLE_DIST_DEFAULT = 96;
    // ---- categorized data model ----

    /** Render-scale pipeline. */
    private static final class Resolution {
        /**
         * The range comments on the int fields must match the bounds in clampAll and in the
         * matching setter. Changing a range means editing all three places, or loaded and set
         * values will disagree.
         */
        boolean enabled = true;
        int horizontalScalePercent = H_SCALE_DEFAULT; // 25-100
        int verticalScalePercent = V_SCALE_DEFAULT; // 25-100
        boolean centerPriority = true;
        int centerPercent = CENTER_DEFAULT; // 10-90
        int falloffPercent = FALLOFF_DEFAULT; // 0-40
        int maxEdgeStretchPercent = MAX_STRETCH_DEFAULT; // 100-400
        int sharpenPercent = SHARPEN_DEFAULT; // 0-100
        /**
         * This flag has a getter but no setter, so it can only be changed by editing the JSON file
         * by hand.
         */
        boolean simpleCloudsFullResRain = true;
    }

    /** Motion adaptation. */
    private static final class Motion {
        boolean enabled = true;
        int stillWeakenPercent = MOTION_STILL_WEAKEN_DEFAULT; // 0-100
        int strengthPercent = MOTION_STRENGTH_DEFAULT; // 0-100
    }

    /** Dynamic resolution. */
    private static final class Drs {
        boolean enabled = false;
        int targetFps = DRS_TARGET_FPS_DEFAULT; // 30-240
        int minHorizontalScalePercent = DRS_MIN_H_SCALE_DEFAULT; // 25-100
    }

    /** Menu throttle. */
    private static final class Menu {
        boolean enabled = true;
        int worldFps = MENU_FPS_DEFAULT; // 0-60
        boolean allScreens = false;
    }

    /** Azimuth culling. */
    private static final class Culling {
        boolean enabled = true;
        boolean terrain = false;
        boolean entities = true;
        boolean blockEntities = true;
        boolean particles = true;
        int centerConePercent = CONE_DEFAULT; // 10-100
        int edgeDistancePercent = EDGE_DISTANCE_DEFAULT; // 20-100
        int falloffExponent = FALLOFF_EXP_DEFAULT; // 1-4
        int minCullDistanceBlocks = MIN_CULL_DIST_DEFAULT; // 8-128
        int particleDistanceBlocks = PARTICLE_DIST_DEFAULT; // 16-256
        /**
         * Both budgets default to 0, which is also their lower clamp bound.
         */
        int entityBudget = 0; // 0-2048
        int particleBudget = 0; // 0-16384
    }

    /** Diagnostics. */
    private static final class Debug {
        boolean overlay = false;
    }

    /** The file schema: one object per category. */
    private static final class Data {
        /**
         * No naming policy is set on Gson, so these field names are the JSON keys. Renaming one
         * makes existing files' settings for that category be ignored and replaced with defaults.
         * When a key is absent, these initializers supply the category; a key present as null
         * overwrites it, which is why load() checks each one.
         */
        Resolution resolution = new Resolution();
        Motion motionAdaptation = new Motion();
        Drs dynamicResolution = new Drs();
        Menu menuThrottle = new Menu();
        Culling culling = new Culling();
        Debug debug = new Debug();
    }

    /**
     * Pretty printing keeps the file readable for hand edits. save() appends a line separator
     * after the JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolved once during class initialization. Every load and save uses this path, and the temp
     * file is written beside it as ixroro.json.tmp.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("ixroro.json");

    /**
     * Static fields initialize in textual order, so GSON and FILE must stay above this line. If
     * they were moved below it, load() would see them as null.
     */
    private static final Data DATA = load();

    /** Forces class initialization, which loads the file and rewrites it with every current field. */
    public static void init() {
    }

    // ---- lifecycle ----

    private static Data load() {
        // d stays null when the file is absent or when parsing yields no object; both cases fall
        // back to a fresh Data below.
        Data d = null;
        try {
            if (Files.exists(FILE)) d = GSON.fromJson(Files.readString(FILE), Data.class);
        } catch (Exception e) {
            LoggerFactory.getLogger("ixroro").warn("[Ixroro] could not read {} - using defaults.", FILE, e);
        }
        if (d == null) d = new Data();
        // A category that deserialized as null falls back to its defaults.
        if (d.resolution == null) d.resolution = new Resolution();
        if (d.motionAdaptation == null) d.motionAdaptation = new Motion();
        if (d.dynamicResolution == null) d.dynamicResolution = new Drs();
        if (d.menuThrottle == null) d.menuThrottle = new Menu();
        if (d.culling == null) d.culling = new Culling();
        if (d.debug == null) d.debug = new Debug();
        // Clamping runs before the write-back. For example, a hand-edited horizontalScalePercent
        // of 150 becomes 100, and 100 is what gets saved.
        clampAll(d);
        // This runs even after a failed read, so an unparseable file is overwritten with defaults.
        // The warning logged above is then the only trace of the problem.
        save(d);
        return d;
    }

    /**
     * Only int fields are bounded; booleans keep whatever Gson read. Every category is non-null
     * here because load() filled the gaps first.
     */
    private static void clampAll(Data d) {
        d.resolution.horizontalScalePercent = clamp(d.resolution.horizontalScalePercent, 25, 100);
        d.resolution.verticalScalePercent = clamp(d.resolution.verticalScalePercent, 25, 100);
        d.resolution.centerPercent = clamp(d.resolution.centerPercent, 10, 90);
        d.resolution.falloffPercent = clamp(d.resolution.falloffPercent, 0, 40);
        d.resolution.maxEdgeStretchPercent = clamp(d.resolution.maxEdgeStretchPercent, 100, 400);
        d.resolution.sharpenPercent = clamp(d.resolution.sharpenPercent, 0, 100);
        d.motionAdaptation.stillWeakenPercent = clamp(d.motionAdaptation.stillWeakenPercent, 0, 100);
        d.motionAdaptation.strengthPercent = clamp(d.motionAdaptation.strengthPercent, 0, 100);
        d.dynamicResolution.targetFps = clamp(d.dynamicResolution.targetFps, 30, 240);
        d.dynamicResolution.minHorizontalScalePercent = clamp(d.dynamicResolution.minHorizontalScalePercent, 25, 100);
        d.menuThrottle.worldFps = clamp(d.menuThrottle.worldFps, 0, 60);
        d.culling.centerConePercent = clamp(d.culling.centerConePercent, 10, 100);
        d.culling.edgeDistancePercent = clamp(d.culling.edgeDistancePercent, 20, 100);
        d.culling.falloffExponent = clamp(d.culling.falloffExponent, 1, 4);
        d.culling.minCullDistanceBlocks = clamp(d.culling.minCullDistanceBlocks, 8, 128);
        d.culling.particleDistanceBlocks = clamp(d.culling.particleDistanceBlocks, 16, 256);
        d.culling.entityBudget = clamp(d.culling.entityBudget, 0, 2048);
        d.culling.particleBudget = clamp(d.culling.particleBudget, 0, 16384);
    }

    private static void save(Data d) {
        try {
            // Creates the config directory on a first launch where it may not exist yet. If it
            // already exists, this does nothing.
            Files.createDirectories(FILE.getParent());
            // Writing to a sibling .tmp file and then moving it means a write that fails partway
            // leaves the previous ixroro.json in place.
            Path tmp = FILE.resolveSibling(FILE.getFileName() + ".tmp");
            // Gson serializes the whole tree, so one setter call writes every category, not just
            // the field that changed.
            Files.writeString(tmp, GSON.toJson(d) + System.lineSeparator());
            // REPLACE_EXISTING is needed because ixroro.json normally exists already. Without it,
            // the move would throw, the IOException would be logged below, and nothing would
            // persist.
            Files.move(tmp, FILE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Only IOException is caught here. On failure the new value stays in memory for this
            // session and callers are not told. A leftover .tmp file is truncated and rewritten by
            // the next save.
            LoggerFactory.getLogger("ixroro").warn("[Ixroro] could not write {} - settings will not persist.", FILE, e);
        }
    }

    /**
     * Every setter funnels through here, so each call rewrites the full file on the caller's
     * thread. For example, ten slider steps mean ten file writes.
     */
    private static void save() {
        save(DATA);
    }

    // ---- render-scale pipeline ----

    public static boolean resolutionEnabled() {
        return DATA.resolution.enabled;
    }

    public static void setResolutionEnabled(boolean v) {
        // Boolean setters store the value unchecked but still trigger a full save.
        DATA.resolution.enabled = v;
        save();
    }

    public static int horizontalScalePercent() {
        return DATA.resolution.horizontalScalePercent;
    }

    public static void setHorizontalScalePercent(int v) {
        // Example: setHorizontalScalePercent(10) stores 25 and setHorizontalScalePercent(120)
        // stores 100, the same result load() gives for those values in the file.
        DATA.resolution.horizontalScalePercent = clamp(v, 25, 100);
        save();
    }

    public static int verticalScalePercent() {
        return DATA.resolution.verticalScalePercent;
    }

    public static void setVerticalScalePercent(int v) {
        DATA.resolution.verticalScalePercent = clamp(v, 25, 100);
        save();
    }

    public static boolean centerPriority() {
        return DATA.resolution.centerPriority;
    }

    public static void setCenterPriority(boolean v) {
        DATA.resolution.centerPriority = v;
        save();
    }

    public static int centerPercent() {
        return DATA.resolution.centerPercent;
    }

    public static void setCenterPercent(int v) {
        // The center zone is kept between 10 and 90 percent, so it can never cover the whole frame
        // or vanish.
        DATA.resolution.centerPercent = clamp(v, 10, 90);
        save();
    }

    public static int falloffPercent() {
        return DATA.resolution.falloffPercent;
    }

    public static void setFalloffPercent(int v) {
        DATA.resolution.falloffPercent = clamp(v, 0, 40);
        save();
    }

    public static int maxEdgeStretchPercent() {
        return DATA.resolution.maxEdgeStretchPercent;
    }

    public static void setMaxEdgeStretchPercent(int v) {
        // The floor of 100 means the stored stretch percentage is never below 100.
        DATA.resolution.maxEdgeStretchPercent = clamp(v, 100, 400);
        save();
    }

    public static int sharpenPercent() {
        return DATA.resolution.sharpenPercent;
    }

    public static void setSharpenPercent(int v) {
        DATA.resolution.sharpenPercent = clamp(v, 0, 100);
        save();
    }

    /** Simple Clouds' far rain (storm fog) keeps the window resolution under the scaled pipeline. */
    public static boolean simpleCloudsFullResRain() {
        return DATA.resolution.simpleCloudsFullResRain;
    }

    // ---- motion adaptation ----

    public static boolean motionAdaptEnabled() {
        return DATA.motionAdaptation.enabled;
    }

    public static void setMotionAdaptEnabled(boolean v) {
        DATA.motionAdaptation.enabled = v;
        save();
    }

    public static int motionStillWeakenPercent() {
        return DATA.motionAdaptation.stillWeakenPercent;
    }

    public static void setMotionStillWeakenPercent(int v) {
        DATA.motionAdaptation.stillWeakenPercent = clamp(v, 0, 100);
        save();
    }

    public static int motionStrengthPercent() {
        return DATA.motionAdaptation.strengthPercent;
    }

    public static void setMotionStrengthPercent(int v) {
        DATA.motionAdaptation.strengthPercent = clamp(v, 0, 100);
        save();
    }

    // ---- dynamic resolution ----

    public static boolean drsEnabled() {
        return DATA.dynamicResolution.enabled;
    }

    public static void setDrsEnabled(boolean v) {
        DATA.dynamicResolution.enabled = v;
        save();
    }

    public static int drsTargetFps() {
        return DATA.dynamicResolution.targetFps;
    }

    public static void setDrsTargetFps(int v) {
        // Example: a target of 300 is stored as 240, and 20 is stored as 30.
        DATA.dynamicResolution.targetFps = clamp(v, 30, 240);
        save();
    }

    public static int drsMinHorizontalScalePercent() {
        return DATA.dynamicResolution.minHorizontalScalePercent;
    }

    public static void setDrsMinHorizontalScalePercent(int v) {
        // This uses the same 25 to 100 bounds as horizontalScalePercent, so both values always
        // fall in one range. The two are not checked against each other.
        DATA.dynamicResolution.minHorizontalScalePercent = clamp(v, 25, 100);
        save();
    }

    // ---- menu throttle ----

    public static boolean menuThrottleEnabled() {
        return DATA.menuThrottle.enabled;
    }

    public static void setMenuThrottleEnabled(boolean v) {
        DATA.menuThrottle.enabled = v;
        save();
    }

    public static int menuThrottleFps() {
        return DATA.menuThrottle.worldFps;
    }

    public static void setMenuThrottleFps(int v) {
        // Zero is allowed here, unlike most other lower bounds in this class.
        DATA.menuThrottle.worldFps = clamp(v, 0, 60);
        save();
    }

    public static boolean menuThrottleAllScreens() {
        return DATA.menuThrottle.allScreens;
    }

    public static void setMenuThrottleAllScreens(boolean v) {
        DATA.menuThrottle.allScreens = v;
        save();
    }

    // ---- azimuth culling: per-pass switches ----

    public static boolean cullingEnabled() {
        return DATA.culling.enabled;
    }

    public static void setCullingEnabled(boolean v) {
        DATA.culling.enabled = v;
        save();
    }

    public static boolean cullTerrain() {
        return DATA.culling.terrain;
    }

    public static void setCullTerrain(boolean v) {
        DATA.culling.terrain = v;
        save();
    }

    public static boolean cullEntities() {
        return DATA.culling.entities;
    }

    public static void setCullEntities(boolean v) {
        DATA.culling.entities = v;
        save();
    }

    public static boolean cullBlockEntities() {
        return DATA.culling.blockEntities;
    }

    public static void setCullBlockEntities(boolean v) {
        DATA.culling.blockEntities = v;
        save();
    }

    public static boolean cullParticles() {
        return DATA.culling.particles;
    }

    public static void setCullParticles(boolean v) {
        DATA.culling.particles = v;
        save();
    }

    // ---- azimuth culling: tuning knobs ----

    public static int centerConePercent() {
        return DATA.culling.centerConePercent;
    }

    public static void setCenterConePercent(int v) {
        DATA.culling.centerConePercent = clamp(v, 10, 100);
        save();
    }

    public static int edgeDistancePercent() {
        return DATA.culling.edgeDistancePercent;
    }

    public static void setEdgeDistancePercent(int v) {
        DATA.culling.edgeDistancePercent = clamp(v, 20, 100);
        save();
    }

    public static int cullFalloffExponent() {
        return DATA.culling.falloffExponent;
    }

    public static void setCullFalloffExponent(int v) {
        // Only whole exponents from 1 to 4 are accepted; 0 becomes 1 and 7 becomes 4.
        DATA.culling.falloffExponent = clamp(v, 1, 4);
        save();
    }

    public static int minCullDistanceBlocks() {
        return DATA.culling.minCullDistanceBlocks;
    }

    public static void setMinCullDistanceBlocks(int v) {
        DATA.culling.minCullDistanceBlocks = clamp(v, 8, 128);
        save();
    }

    public static int particleDistanceBlocks() {
        return DATA.culling.particleDistanceBlocks;
    }

    public static void setParticleDistanceBlocks(int v) {
        // The bounds are in blocks, not percent. For example, 300 is stored as 256.
        DATA.culling.particleDistanceBlocks = clamp(v, 16, 256);
        save();
    }

    // ---- azimuth culling: budgets ----

    public static int entityBudget() {
        return DATA.culling.entityBudget;
    }

    public static void setEntityBudget(int v) {
        // Both budget setters share the lower bound 0 with their defaults. The upper bounds
        // differ: 2048 for entities and 16384 for particles.
        DATA.culling.entityBudget = clamp(v, 0, 2048);
        save();
    }

    public static int particleBudget() {
        return DATA.culling.particleBudget;
    }

    public static void setParticleBudget(int v) {
        // Example: setParticleBudget(-1) stores 0 and setParticleBudget(20000) stores 16384.
        DATA.culling.particleBudget = clamp(v, 0, 16384);
        save();
    }

    // ---- diagnostics ----

    public static boolean debugOverlay() {
        return DATA.debug.overlay;
    }

    public static void setDebugOverlay(boolean v) {
        DATA.debug.overlay = v;
        save();
    }

    private static int clamp(int v, int min, int max) {
        // Example: clamp(150, 25, 100) gives min(100, 150) = 100, then max(25, 100) = 100.
        // clamp(-5, 0, 40) gives -5, then 0. This requires min ≤ max; if the bounds are swapped,
        // it always returns min.
        return Math.max(min, Math.min(max, v));
    }

    /**
     * All state is static, and the private constructor keeps the class from being instantiated.
     */
    private IxroroConfig() {
    }
}
