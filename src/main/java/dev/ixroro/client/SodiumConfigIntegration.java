/*
 * Builds Ixroro's settings screen inside Sodium's options menu when Sodium calls
 * registerConfigLate with its ConfigBuilder. That method first creates each boolean and integer
 * option. Every option gets a namespaced id from id(), a literal name and tooltip, an impact
 * level, a default, and a setter/getter pair on IxroroConfig; integer options also get a slider
 * range and one of the small formatter helpers for their displayed text. It then places the
 * finished option builders into groups, the groups into three pages, and passes the pages to
 * registerOwnModOptions. The only state involved lives in IxroroConfig, which is read and written
 * through the bound accessors.
 */
package dev.ixroro.client;

import dev.ixroro.core.IxroroConfig;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.caffeinemc.mods.sodium.api.config.structure.BooleanOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.IntegerOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Registers the Ixroro options in Sodium's options screen as three pages
 * (Resolution / Auto &amp; Menus / View Culling). Each option is bound to getter/setter
 * accessors on {@link IxroroConfig} with a no-op storage handler.
 */
public final class SodiumConfigIntegration implements ConfigEntryPoint {

    /**
     * All option ids share the "ixroro" namespace, the same one used for the icon texture. Each
     * path must stay distinct, because the path is the only thing telling these options apart.
     */
    private static Identifier id(String path) {
        // Turns a path such as "res_h_scale" into the id ixroro:res_h_scale. Each call builds a
        // new Identifier, so two options given the same path would carry equal ids.
        return Identifier.fromNamespaceAndPath("ixroro", path);
    }

    // ── Value formatters ───────────────────────────────────────────────────────────────────

    private static Component percent(int v) {
        // Slider text for the percentage options: 70 becomes "70%". The int goes straight into the
        // text with no scaling or rounding, so the number the user sees is the number the bound
        // setter receives.
        return Component.literal(v + "%");
    }

    /**
     * Distance formatter for the Never-Cull Radius and Particle Distance sliders. For example, 64
     * shows as "64 blocks".
     */
    private static Component blocks(int v) {
        return Component.literal(v + " blocks");
    }

    /**
     * Used only by the Target FPS slider, where 60 shows as "60 FPS". World FPS Behind Menus uses
     * offOr instead, so that its zero reads as Off.
     */
    private static Component fps(int v) {
        return Component.literal(v + " FPS");
    }

    /**
     * Formatter for sliders where zero turns the feature off. The value 0 gives "Off", and any
     * other value is followed by unit verbatim. The unit must therefore carry its own leading
     * space: " FPS" turns 15 into "15 FPS".
     */
    private static Component offOr(int v, String unit) {
        // Only exactly zero maps to Off. A negative value would print as a number, but every
        // slider that uses this starts at 0.
        return v == 0 ? Component.literal("Off") : Component.literal(v + unit);
    }

    /**
     * Builds every option first and only then groups them into pages, because addOption needs the
     * finished option builders. The order of addOption calls, not the order of declaration,
     * decides what the screen shows. For example, Max Edge Stretch is declared after Falloff but
     * is listed before it. Every option gets the same empty storage handler, so this class adds no
     * save step of its own; values reach IxroroConfig only through the binding setters.
     */
    @Override
    public void registerConfigLate(ConfigBuilder builder) {
        // ── Page 1 — Resolution ─────────────────────────────────────────────────────────────
        BooleanOptionBuilder resEnabled = builder.createBooleanOption(id("res_enabled"))
                .setName(Component.literal("Foveated Render Scaling"))
                .setTooltip(Component.literal("Render the world at reduced resolution and upscale it to the screen, spending the pixels where you look. The HUD and menus always stay native-resolution crisp. Under an Iris shaderpack the ENTIRE pack pipeline (gbuffers, composites) runs at the reduced size, so the savings apply to shaders too. Auto-suspends under Fabulous graphics, and on 26.2 it requires the OpenGL backend (self-disables under the experimental Vulkan backend)."))
                .setImpact(OptionImpact.HIGH)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setResolutionEnabled, IxroroConfig::resolutionEnabled);

        // Every setBinding call in this method passes the setter first and the getter second. All
        // boolean defaults here are written as literals, while most integer defaults come from
        // IxroroConfig constants (the two budgets use a literal 0). Changing a boolean's default
        // therefore means editing its line in this file.
        BooleanOptionBuilder centerPriority = builder.createBooleanOption(id("res_center_priority"))
                .setName(Component.literal("Center-Priority (Foveated) Mode"))
                .setTooltip(Component.literal("ON: the center slice renders at TRUE 1:1 native resolution and only the sides are compressed and upscaled, with a seamless falloff band. The cost: the outermost, most-stretched degrees of HORIZONTAL FOV are trimmed (vertical framing and center proportions stay exactly vanilla; raise your FOV setting if you want the width back). OFF: uniform anamorphic mode - the reduction spreads evenly, FOV unchanged, center slightly soft like a normal resolution scale."))
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCenterPriority, IxroroConfig::centerPriority);

        // The main horizontal slider runs from 25 to 100 in steps of 5, giving 16 settable values.
        // The percent formatter shows the raw int, so picking "70%" hands 70 to
        // setHorizontalScalePercent.
        IntegerOptionBuilder hScale = builder.createIntegerOption(id("res_h_scale"))
                .setName(Component.literal("Horizontal Resolution"))
                .setTooltip(Component.literal("World render width as a percent of the screen width - the main performance dial. 70% on a 5120x1440 ultrawide renders ~30% fewer pixels. Horizontal-only reduction is the least noticeable kind on an ultrawide, and the falloff upscale hides most of it at the edges."))
                .setRange(25, 100, 5)
                .setDefaultValue(IxroroConfig.H_SCALE_DEFAULT)
                .setImpact(OptionImpact.HIGH)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setHorizontalScalePercent, IxroroConfig::horizontalScalePercent);

        // Uses the same 25 to 100 range and step as Horizontal Resolution but its own accessor
        // pair, so the two axes are stored and changed independently. The tooltip presents 100 as
        // the full screen height.
        IntegerOptionBuilder vScale = builder.createIntegerOption(id("res_v_scale"))
                .setName(Component.literal("Vertical Resolution"))
                .setTooltip(Component.literal("World render height as a percent of the screen height. Ultrawides have few vertical pixels to spare, so 100% is the usual choice; lower it for extra savings."))
                .setRange(25, 100, 5)
                .setDefaultValue(IxroroConfig.V_SCALE_DEFAULT)
                .setImpact(OptionImpact.HIGH)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setVerticalScalePercent, IxroroConfig::verticalScalePercent);

        // Range is 10 to 90 in steps of 5. Nothing in this class ties it to Horizontal Resolution
        // or Filter Falloff Band. For example, a center of 90 plus a falloff of 40 gives 130,
        // above any value the horizontal slider allows. Any shrinking of the center that the
        // tooltip describes has to happen wherever these values are read.
        IntegerOptionBuilder center = builder.createIntegerOption(id("res_center"))
                .setName(Component.literal("Full-Resolution Center"))
                .setTooltip(Component.literal("How much of the screen width (centered) stays at full quality. In center-priority mode this slice is pixel-for-pixel native; in uniform mode it gets the premium Catmull-Rom + sharpen filter. Keep center% + falloff% below the horizontal resolution %, or the effective center shrinks automatically (the debug overlay shows the values actually in effect)."))
                .setRange(10, 90, 5)
                .setDefaultValue(IxroroConfig.CENTER_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCenterPercent, IxroroConfig::centerPercent);

        // Starts at 0, which the percent formatter shows as "0%" rather than Off, unlike the
        // sliders built with offOr. Steps of 5 up to 40 give 9 values.
        IntegerOptionBuilder falloff = builder.createIntegerOption(id("res_falloff"))
                .setName(Component.literal("Filter Falloff Band"))
                .setTooltip(Component.literal("Width of the band just outside the center where the premium filter (Catmull-Rom + sharpen) blends into the cheap bilinear one, as a percent of the screen width. Quality/cost blend only - the geometry ramp always spans the whole periphery smoothly, so there is never a visible seam."))
                .setRange(0, 40, 5)
                .setDefaultValue(IxroroConfig.FALLOFF_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setFalloffPercent, IxroroConfig::falloffPercent);

        // Stored as a whole-number percentage of magnification, from 100 to 400 in steps of 25 (13
        // values), and displayed as a factor. For example, 225 / 100.0 = 2.25 prints "2.25x".
        // Dividing by 100.0 keeps the fraction, so 125 shows "1.25x" rather than being cut to 1.
        // String.format uses the default locale, so some locales show a comma as the decimal
        // separator.
        IntegerOptionBuilder maxStretch = builder.createIntegerOption(id("res_max_stretch"))
                .setName(Component.literal("Max Edge Stretch"))
                .setTooltip(Component.literal("The anti-smear guarantee of center-priority mode: a HARD cap on how much the periphery can be horizontally magnified at the very screen edge (the ramp is gradual - the cap only bites at the rim). If your Horizontal Resolution request would need more stretch than this, Ixroro renders wider instead - geometry always wins over pixel savings (the debug overlay shows the effective scale). 1.0x = no visible warp (and almost no savings); 2.0x is a good balance; raise it only if you want maximum FPS and don't mind stretched edges."))
                .setRange(100, 400, 25)
                .setDefaultValue(IxroroConfig.MAX_STRETCH_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(v -> Component.literal(String.format("%.2fx", v / 100.0)))
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMaxEdgeStretchPercent, IxroroConfig::maxEdgeStretchPercent);

        // Steps of 10 from 0 to 100 give 11 values. Zero is shown as "0%", and only the tooltip
        // tells the user that it means off.
        IntegerOptionBuilder sharpen = builder.createIntegerOption(id("res_sharpen"))
                .setName(Component.literal("Adaptive Sharpening"))
                .setTooltip(Component.literal("CAS-style sharpening applied inside the full-quality region during the upscale (clamped to the local contrast, so no halos). Counteracts upscale softness; 0 = off."))
                .setRange(0, 100, 10)
                .setDefaultValue(IxroroConfig.SHARPEN_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setSharpenPercent, IxroroConfig::sharpenPercent);

        // Master switch for motion adaptation. The two sliders after it are bound to separate
        // accessors and keep their values whichever way this toggle is set, since nothing in this
        // method links them.
        BooleanOptionBuilder motionEnabled = builder.createBooleanOption(id("motion_enabled"))
                .setName(Component.literal("Motion Adaptation"))
                .setTooltip(Component.literal("Make the scaling effect STRONGER while you move and WEAKER while you stand still - motion masks reduced resolution, so it's pushed harder for free while walking, then eases back toward native when you stop. Scales whatever horizontal/vertical resolution you set above. The render size steps through a few coarse levels (not every frame) so it doesn't thrash Iris/Simple Clouds buffers."))
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMotionAdaptEnabled, IxroroConfig::motionAdaptEnabled);

        // Range is 0 to 100 in steps of 10. The tooltip describes 0 as no change and 100 as full
        // native resolution when still; this class only passes the integer on to
        // setMotionStillWeakenPercent.
        IntegerOptionBuilder motionStill = builder.createIntegerOption(id("motion_still"))
                .setName(Component.literal("Weaker When Still"))
                .setTooltip(Component.literal("How much weaker the effect gets while standing still. 0% = no change (base resolution even when still); 100% = fully native/sharp when still (the reduction is removed entirely - hold still and you get a crisp 1:1 image). The 'reward for holding still' dial."))
                .setRange(0, 100, 10)
                .setDefaultValue(IxroroConfig.MOTION_STILL_WEAKEN_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMotionStillWeakenPercent, IxroroConfig::motionStillWeakenPercent);

        // Has the same range and step as Weaker When Still but a separate setter. The
        // standing-still and moving adjustments are therefore two independent integers in
        // IxroroConfig.
        IntegerOptionBuilder motionStrength = builder.createIntegerOption(id("motion_strength"))
                .setName(Component.literal("Stronger When Moving"))
                .setTooltip(Component.literal("How much stronger the effect gets based on movement. 0% = movement adds nothing; 100% = at full speed the reduction is pushed up to ~3x the base (clamped at the 25% floor), for maximum FPS while running/flying. Driven by the greater of how fast you MOVE (up to ~sprint) and how fast you SWING THE CAMERA (a quick look-around counts as full motion). The 'the faster I go or look around, the more I trade' dial."))
                .setRange(0, 100, 10)
                .setDefaultValue(IxroroConfig.MOTION_STRENGTH_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMotionStrengthPercent, IxroroConfig::motionStrengthPercent);

        // ── Page 2 — Dynamic Resolution + Menu Render Throttle + Diagnostics ─────────────────
        BooleanOptionBuilder drsEnabled = builder.createBooleanOption(id("drs_enabled"))
                .setName(Component.literal("Dynamic Resolution"))
                .setTooltip(Component.literal("Automatically lower/restore the horizontal resolution (between the minimum below and your configured value) to hold the target FPS. Moves in small steps at most once per second - with an Iris shaderpack every step reallocates the pack's buffers, which can micro-hitch."))
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(false)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setDrsEnabled, IxroroConfig::drsEnabled);

        // Integer target from 30 to 240 in steps of 5 (43 values), displayed through fps, so 140
        // shows "140 FPS". A value that is not a multiple of 5, such as 144, cannot be picked
        // exactly; the nearest settable values are 140 and 145.
        IntegerOptionBuilder drsTarget = builder.createIntegerOption(id("drs_target"))
                .setName(Component.literal("Target FPS"))
                .setTooltip(Component.literal("The FPS dynamic resolution tries to hold. Set it a few FPS below your refresh rate / frame cap so the controller isn't chasing a ceiling it can never cross (it accounts for the vanilla FPS cap automatically)."))
                .setRange(30, 240, 5)
                .setDefaultValue(IxroroConfig.DRS_TARGET_FPS_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(SodiumConfigIntegration::fps)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setDrsTargetFps, IxroroConfig::drsTargetFps);

        // Shares the 25 to 100, step 5 range of Horizontal Resolution, so every value of one is a
        // legal value of the other. The slider itself lets this floor be set above the configured
        // horizontal value. The tooltip's statement that it never goes above it is not enforced in
        // this class.
        IntegerOptionBuilder drsMin = builder.createIntegerOption(id("drs_min"))
                .setName(Component.literal("Minimum Horizontal Resolution"))
                .setTooltip(Component.literal("The floor dynamic resolution may reach. It never goes above your configured horizontal resolution, only below it."))
                .setRange(25, 100, 5)
                .setDefaultValue(IxroroConfig.DRS_MIN_H_SCALE_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setDrsMinHorizontalScalePercent, IxroroConfig::drsMinHorizontalScalePercent);

        // Defaults to true. Its tooltip says it depends on Foveated Render Scaling, but the two
        // toggles are bound to separate accessors and no link between them is declared in these
        // builder chains.
        BooleanOptionBuilder menuEnabled = builder.createBooleanOption(id("menu_enabled"))
                .setName(Component.literal("Menu Render Throttle"))
                .setTooltip(Component.literal("While the pause menu / options screens are open, re-render the world at only a few FPS and re-present the cached frame in between - the menu itself stays at full FPS. Big savings while fiddling with settings, especially under shaders. Chat is never throttled. Needs Foveated Render Scaling on (it reuses its cached world frame)."))
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMenuThrottleEnabled, IxroroConfig::menuThrottleEnabled);

        // Range is 0 to 60 in steps of 5. offOr turns 0 into "Off" and, for example, 10 into "10
        // FPS". In the Off case setMenuThrottleFps still receives the int 0; the word is display
        // only.
        IntegerOptionBuilder menuFps = builder.createIntegerOption(id("menu_fps"))
                .setName(Component.literal("World FPS Behind Menus"))
                .setTooltip(Component.literal("How often the world re-renders behind a throttled menu. 0 freezes the world image entirely while the menu is open."))
                .setRange(0, 60, 5)
                .setDefaultValue(IxroroConfig.MENU_FPS_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(v -> offOr(v, " FPS"))
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMenuThrottleFps, IxroroConfig::menuThrottleFps);

        // Defaults to false, unlike Menu Render Throttle above it. It is a separate boolean, so
        // its stored value stays as set even while the throttle itself is switched off.
        BooleanOptionBuilder menuAll = builder.createBooleanOption(id("menu_all"))
                .setName(Component.literal("Throttle All Screens"))
                .setTooltip(Component.literal("Also throttle behind inventory, crafting, books and every other screen - not just pause/options. Chat is always excluded. Off by default because the inventory shows the world right behind the player model."))
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(false)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMenuThrottleAllScreens, IxroroConfig::menuThrottleAllScreens);

        // Diagnostics toggle with a false default. It sits alone in the Diagnostics group on the
        // Auto & Menus page rather than on a page of its own.
        BooleanOptionBuilder debugOverlay = builder.createBooleanOption(id("debug_overlay"))
                .setName(Component.literal("Debug Overlay"))
                .setTooltip(Component.literal("Small top-left readout: live render-target size, effective center/falloff/periphery numbers, dynamic resolution state, per-frame culling counters, and any hooks that failed to arm. There is also a zone-tint keybind (green/yellow/red regions) under Controls -> Ixroro."))
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(false)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setDebugOverlay, IxroroConfig::debugOverlay);

        // ── Page 3 — View Culling ───────────────────────────────────────────────────────────
        BooleanOptionBuilder cullEnabled = builder.createBooleanOption(id("cull_enabled"))
                .setName(Component.literal("Azimuth-Weighted Culling"))
                .setTooltip(Component.literal("Keep full render distance in the center of your view and allow progressively less toward the screen edges - on an ultrawide most of the frustum (and frame time) is periphery. Always suspended during Iris's shadow pass, so shadows stay complete; never applies to Sable sub-level content."))
                .setImpact(OptionImpact.HIGH)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCullingEnabled, IxroroConfig::cullingEnabled);

        // Of the four per-type cull toggles, this is the only one whose default is false. With
        // default settings, terrain is the one cull type that starts switched off.
        BooleanOptionBuilder cullTerrain = builder.createBooleanOption(id("cull_terrain"))
                .setName(Component.literal("Cull Terrain (Chunks)"))
                .setTooltip(Component.literal("Skip far chunk sections toward the screen edges (Sodium's chunk render distance is scaled down by the same cone and edge distance). Terrain within 48 blocks is never culled. Entity / block entity / particle culling above are unaffected."))
                .setImpact(OptionImpact.HIGH)
                .setDefaultValue(false)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCullTerrain, IxroroConfig::cullTerrain);

        // Each cull type has its own toggle bound to a separate IxroroConfig accessor. Switching
        // one off does not change the others.
        BooleanOptionBuilder cullEntities = builder.createBooleanOption(id("cull_entities"))
                .setName(Component.literal("Cull Entities"))
                .setTooltip(Component.literal("Skip far entities toward the screen edges, scaling each entity type's OWN render distance (dragons still render further than bats). Glowing entities and your mount/passengers are never culled."))
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCullEntities, IxroroConfig::cullEntities);

        // Defaults to true, like Cull Entities and Cull Particles. The short local name cullBEs is
        // used again only in the Azimuth-Weighted Culling group below, where it is added fourth.
        BooleanOptionBuilder cullBEs = builder.createBooleanOption(id("cull_block_entities"))
                .setName(Component.literal("Cull Block Entities"))
                .setTooltip(Component.literal("Skip far chests, signs, banners etc. toward the screen edges (their per-renderer view distance is scaled down). A big win in villages and storage halls."))
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCullBlockEntities, IxroroConfig::cullBlockEntities);

        // Defaults to true. The distance it works against is set separately by the Particle
        // Distance slider on this page, and the optional per-frame cap by Particle Render Budget.
        BooleanOptionBuilder cullParticles = builder.createBooleanOption(id("cull_particles"))
                .setName(Component.literal("Cull Particles"))
                .setTooltip(Component.literal("Skip particles beyond the base particle distance, and earlier toward the screen edges. Near particles (rain, combat, everything inside the minimum distance) are untouched."))
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(true)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCullParticles, IxroroConfig::cullParticles);

        // Ranges from 10 to 100 in steps of 5 (19 values). By the tooltip's definition, the top
        // value of 100 is the whole half horizontal FOV.
        IntegerOptionBuilder cone = builder.createIntegerOption(id("cull_cone"))
                .setName(Component.literal("Full-Distance Center Cone"))
                .setTooltip(Component.literal("The center cone that keeps FULL render distance, as a percent of your half horizontal FOV. The cone follows FOV changes (sprint, spyglass, Ixroro's own FOV trim) automatically."))
                .setRange(10, 100, 5)
                .setDefaultValue(IxroroConfig.CONE_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCenterConePercent, IxroroConfig::centerConePercent);

        // Ranges from 20 to 100 in steps of 5 (17 values). The lower bound of 20 means the slider
        // cannot ask for zero distance at the edge, and the tooltip treats 100 as turning the
        // gradient off.
        IntegerOptionBuilder edgeDist = builder.createIntegerOption(id("cull_edge"))
                .setName(Component.literal("Distance At Screen Edge"))
                .setTooltip(Component.literal("Allowed render distance at the far left/right screen edge, as a percent of normal. 100% disables the gradient."))
                .setRange(20, 100, 5)
                .setDefaultValue(IxroroConfig.EDGE_DISTANCE_DEFAULT)
                .setImpact(OptionImpact.HIGH)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setEdgeDistancePercent, IxroroConfig::edgeDistancePercent);

        // The exponent is a small integer from 1 to 4 with step 1, so only four curves can be
        // chosen. The formatter writes it as a power: 3 shows as "x^3".
        IntegerOptionBuilder falloffExp = builder.createIntegerOption(id("cull_exp"))
                .setName(Component.literal("Falloff Curve"))
                .setTooltip(Component.literal("Falloff exponent between the center cone and the screen edge. 1 = linear; higher keeps full distance longer and drops it faster right at the edges."))
                .setRange(1, 4, 1)
                .setDefaultValue(IxroroConfig.FALLOFF_EXP_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(v -> Component.literal("x^" + v))
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setCullFalloffExponent, IxroroConfig::cullFalloffExponent);

        // Ranges from 8 to 128 in steps of 8, giving 16 values, all multiples of 8; the blocks
        // formatter shows 48 as "48 blocks". The 48 blocks in Cull Terrain's tooltip is fixed text
        // and is not read from this slider.
        IntegerOptionBuilder minDist = builder.createIntegerOption(id("cull_min"))
                .setName(Component.literal("Never-Cull Radius"))
                .setTooltip(Component.literal("Nothing within this many blocks is ever azimuth-culled, at any angle - keeps nearby action and near rain/particle mods fully intact."))
                .setRange(8, 128, 8)
                .setDefaultValue(IxroroConfig.MIN_CULL_DIST_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::blocks)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setMinCullDistanceBlocks, IxroroConfig::minCullDistanceBlocks);

        // Ranges from 16 to 256 in steps of 16 (16 values), shown through blocks, so 128 reads
        // "128 blocks".
        IntegerOptionBuilder particleDist = builder.createIntegerOption(id("cull_particle_dist"))
                .setName(Component.literal("Particle Distance"))
                .setTooltip(Component.literal("Base particle render distance (vanilla has none). The azimuth gradient scales it down toward the screen edges; most particles are invisible beyond ~100 blocks anyway."))
                .setRange(16, 256, 16)
                .setDefaultValue(IxroroConfig.PARTICLE_DIST_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(SodiumConfigIntegration::blocks)
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setParticleDistanceBlocks, IxroroConfig::particleDistanceBlocks);

        // The default is the literal 0 rather than an IxroroConfig constant, and offOr shows it as
        // "Off". The range 0 to 2048 in steps of 32 gives 65 values; for example, 512 shows "512
        // entities".
        IntegerOptionBuilder entityBudget = builder.createIntegerOption(id("cull_entity_budget"))
                .setName(Component.literal("Entity Render Budget"))
                .setTooltip(Component.literal("Optional hard cap on entities rendered per frame (0 = off). Over budget, only entities inside the never-cull radius still render. Entities keep ticking. Iteration order isn't distance-sorted, so distant entities can flicker at the cap - prefer azimuth culling and use this only for armor-stand/item-frame-heavy scenes."))
                .setRange(0, 2048, 32)
                .setDefaultValue(0)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(v -> offOr(v, " entities"))
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setEntityBudget, IxroroConfig::entityBudget);

        // Follows the entity budget's pattern at a larger scale: 0 to 16384 in steps of 256, again
        // 65 values. Zero reads "Off" and 1024 reads "1024 particles".
        IntegerOptionBuilder particleBudget = builder.createIntegerOption(id("cull_particle_budget"))
                .setName(Component.literal("Particle Render Budget"))
                .setTooltip(Component.literal("Optional hard cap on particles rendered per frame (0 = off). Over budget, only particles inside the never-cull radius still render."))
                .setRange(0, 16384, 256)
                .setDefaultValue(0)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(v -> offOr(v, " particles"))
                .setStorageHandler(() -> {})
                .setBinding(IxroroConfig::setParticleBudget, IxroroConfig::particleBudget);

        // ── Pages + groups + registration ───────────────────────────────────────────────────
        OptionPageBuilder resolutionPage = builder.createOptionPage().setName(Component.literal("Resolution"))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Foveated Render Scaling"))
                        .addOption(resEnabled).addOption(centerPriority).addOption(hScale).addOption(vScale))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Center & Falloff"))
                        .addOption(center).addOption(maxStretch).addOption(falloff).addOption(sharpen))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Motion Adaptation"))
                        .addOption(motionEnabled).addOption(motionStill).addOption(motionStrength));

        // Groups dynamic resolution, the menu throttle and the debug toggle. Within each group the
        // addOption order sets the row order, so Target FPS sits between the enable toggle and the
        // minimum.
        OptionPageBuilder autoPage = builder.createOptionPage().setName(Component.literal("Auto & Menus"))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Dynamic Resolution"))
                        .addOption(drsEnabled).addOption(drsTarget).addOption(drsMin))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Menu Render Throttle"))
                        .addOption(menuEnabled).addOption(menuFps).addOption(menuAll))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Diagnostics"))
                        .addOption(debugOverlay));

        // Each of the 30 options built above is added to exactly one group across the three pages:
        // 11 on Resolution, 7 on Auto & Menus and 12 here. The Curve group lists cone, edge
        // distance, exponent, never-cull radius and particle distance in that order, and the two
        // budgets get a group of their own.
        OptionPageBuilder cullingPage = builder.createOptionPage().setName(Component.literal("View Culling"))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Azimuth-Weighted Culling"))
                        .addOption(cullEnabled).addOption(cullTerrain).addOption(cullEntities).addOption(cullBEs)
                        .addOption(cullParticles))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Curve"))
                        .addOption(cone).addOption(edgeDist).addOption(falloffExp)
                        .addOption(minDist).addOption(particleDist))
                .addOptionGroup(builder.createOptionGroup().setName(Component.literal("Budgets"))
                        .addOption(entityBudget).addOption(particleBudget));

        // Pages appear in the order addPage is called: Resolution, Auto & Menus, then View
        // Culling. The icon uses the same "ixroro" namespace as the option ids.
        builder.registerOwnModOptions()
                .setName("Ixroro")
                .setNonTintedIcon(Identifier.fromNamespaceAndPath("ixroro", "textures/gui/mod_icon.png"))
                .addPage(resolutionPage)
                .addPage(autoPage)
                .addPage(cullingPage);
    }
}
