package dev.ixroro.culling;

import dev.ixroro.core.IxroroConfig;
import dev.ixroro.core.IxroroState;
import dev.ixroro.render.WorldRenderPhase;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

/**
 * Ixroro's azimuth test: an object is kept if it lies within a cone around the
 * camera's horizontal forward direction, and otherwise has its allowed distance
 * scaled by a continuous factor that goes, across the horizontal FOV, from 1.0 at
 * the "center cone" boundary down to the configured "edge distance" factor at the
 * horizontal edge. The smooth gradient lets objects ease into their distance limit
 * instead of snapping at a hard wedge.
 *
 * <p>Entity, block-entity and particle parameters are captured lazily once per
 * world frame; terrain sections use a separate snapshot taken in
 * {@link #captureSectionPass}. Nothing is culled during the Iris shadow pass, so
 * the shadow map keeps every caster.
 */
public final class AzimuthCulling {

    // Stage parameters, captured once per world frame.
    private static double camX, camY, camZ;    // camera position
    private static double fwdX, fwdZ; // horizontal unit forward azimuth
    private static double coneRad;             // center cone half-angle (no culling inside)
    private static double invRampRad;          // 1 / (halfFov - cone)
    private static double edgeFactor;          // 0..1 distance factor at the horizontal edge
    private static int falloffExp;             // 1=linear, 2, 3, otherwise quartic: f = 1 - (1-edge) * t^exp
    private static double minCullDistSq;       // below this squared distance nothing is culled
    private static double particleDist;
    private static boolean cullEntities, cullBlockEntities, cullParticles;
    private static int entityBudget;               // 0 = unlimited
    private static int particleBudget;             // 0 = unlimited
    private static boolean captureAttempted;           // reset each world frame → recapture on first use
    private static boolean valid;

    // Last known world-render vertical FOV (degrees), set through noteWorldFov.
    // Outside (1, 179) the options FOV times the player's FOV multiplier is used instead.
    private static volatile double lastWorldFovDegrees = -1.0;

    /** Reset the snapshot validity so {@link #ensureWorldCapture} recaptures this frame. */
    public static void beginWorldFrame(Minecraft mc) { captureAttempted = false; valid = false; }

    /** Record the world-render vertical FOV (degrees) used by {@code halfHorizontalFovRad}. */
    public static void noteWorldFov(double fovDegrees) { lastWorldFovDegrees = fovDegrees; }

    /**
     * Capture the shared camera + cone params once per world frame. Returns false
     * when culling is off, there is no world yet, or the camera looks almost
     * straight up or down (no usable horizontal forward direction).
     */
    private static boolean ensureWorldCapture() {
        // captureAttempted is set before any early return, so a failed capture is not retried on
        // every call in the same frame.
        if (captureAttempted) return valid;
        captureAttempted = true;
        valid = false;
        if (!IxroroState.masterEnabled || !IxroroConfig.cullingEnabled()) return false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.gameRenderer == null) return false;

        Camera cam = mc.gameRenderer.mainCamera();
        Vector3f look = cam.getLookVector();
        double horiz = Math.sqrt((double) look.x * look.x + (double) look.z * look.z);
        // If the look vector is unit length, a horizontal part under 0.2 means pitch beyond about
        // 78 degrees, where normalising it would make the forward azimuth swing wildly. The frame
        // stays invalid.
        if (horiz < 0.2) return false; // not yet valid; skip this frame

        camX = cam.getPosition().x;
        camY = cam.getPosition().y;
        camZ = cam.getPosition().z;
        fwdX = look.x / horiz;
        fwdZ = look.z / horiz;

        double halfH = halfHorizontalFovRad(mc);
        coneRad = halfH * IxroroConfig.centerConePercent() / 100.0;
        // Clamping the ramp to 1.0e-4 avoids dividing by zero when the cone covers the whole half
        // FOV. The gradient then becomes an almost hard step at the cone edge.
        invRampRad = 1.0 / Math.max(1.0e-4, halfH - coneRad);
        edgeFactor = IxroroConfig.edgeDistancePercent() / 100.0;
        falloffExp = IxroroConfig.cullFalloffExponent();

        double minD = IxroroConfig.minCullDistanceBlocks();
        minCullDistSq = minD * minD;
        particleDist = IxroroConfig.particleDistanceBlocks();

        cullEntities = IxroroConfig.cullEntities();
        cullBlockEntities = IxroroConfig.cullBlockEntities();
        cullParticles = IxroroConfig.cullParticles();
        entityBudget = IxroroConfig.entityBudget();
        particleBudget = IxroroConfig.particleBudget();

        // With the edge factor at about 1, the factor never drops below 0.9999 and the azimuth
        // tests cull nothing. The snapshot is only worth using when a budget or particle culling
        // is active.
        valid = (edgeFactor < 0.9999) || entityBudget > 0 || particleBudget > 0 || cullParticles;
        return valid;
    }

    /**
     * The world-render vertical FOV converted to the horizontal half-angle in
     * radians, so the cone matches the actual screen width. Uses
     * {@link #lastWorldFovDegrees} when it is plausible, otherwise the options FOV
     * times the player's FOV multiplier. The aspect is scaled by
     * {@link WorldRenderPhase#fovTanScale()}.
     */
    private static double halfHorizontalFovRad(Minecraft mc) {
        double vFov = lastWorldFovDegrees;
        if (vFov < 1.0 || vFov > 179.0) {
            vFov = mc.options.fov().get();
            if (mc.player != null) {
                vFov *= mc.player.getFieldOfViewModifier();
            }
        }
        // A zero-height window falls back to aspect 1 instead of dividing by zero.
        double aspect = mc.getWindow().getHeight() > 0
                ? (double) mc.getWindow().getWidth() / mc.getWindow().getHeight() : 1.0;
        aspect *= WorldRenderPhase.fovTanScale();
        // For example, vFov 70 and aspect 16/9 give tan 35° = 0.700, times 1.778 = 1.245, and atan
        // gives about 0.894 rad (51.2°).
        double tanHalfV = Math.tan(Math.toRadians(vFov / 2.0));
        return Math.atan(tanHalfV * aspect);
    }

    /**
     * Azimuth distance multiplier in [edge, 1]: exactly 1 inside the center cone,
     * falling along the chosen curve to {@code edge} at the horizontal FOV edge
     * and staying there beyond it.
     */
    private static double factor(double dx, double dz,
                                 double fx, double fz,
                                 double cone, double invRamp, double edge, int exp) {
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // An object almost straight above or below the camera has no defined azimuth, so it is
        // treated as centred.
        if (horiz < 1.0e-3) return 1.0;
        double cos = (dx * fx + dz * fz) / horiz;
        // The clamp keeps rounding from pushing cos outside [-1, 1], where acos would return NaN.
        cos = Math.max(-1.0, Math.min(1.0, cos));
        double az = Math.acos(cos);
        if (az <= cone) return 1.0;
        // t is capped at 1, so anything past the FOV edge, including behind the camera, gets
        // exactly the edge factor.
        double t = Math.min(1.0, (az - cone) * invRamp);
        double s = switch (exp) { // falloff curve
            case 1 -> t;
            case 2 -> t * t;
            case 3 -> t * t * t;
            default -> t * t * t * t;
        };
        // For example, edge 0.5, exponent 2 and t 0.5 give s 0.25 and f = 1 - 0.5 * 0.25 = 0.875.
        return 1.0 - (1.0 - edge) * s;
    }


    /** Entity cull: close-range exemption, azimuth-scaled render distance, hard budget. */
    public static boolean cullEntity(Entity entity, double camX, double camY, double camZ) {
        // A budget alone keeps this method active even when azimuth culling of entities is off.
        if (!ensureWorldCapture() || !(cullEntities || entityBudget > 0)) return false;
        // Shadow pass: render every entity as a caster.
        if (IrisShadowCheck.shadowPass()) return false;
        if (entity.isCurrentlyGlowing()) return false;

        double dx = entity.getX() - camX;
        double dy = entity.getY() - camY;
        double dz = entity.getZ() - camZ;
        double distSq = dx * dx + dy * dy + dz * dz;

        // Close range: always render.
        if (distSq < minCullDistSq) { IxroroState.renderedEntities++; return false; }

        if (cullEntities) {
            // Factor in 0..1; dividing by f^2 stretches the effective distance off-axis.
            double f = factor(dx, dz, fwdX, fwdZ, coneRad, invRampRad, edgeFactor, falloffExp);
            if (f < 0.9999 && !entity.shouldRenderAtSqrDistance(distSq / (f * f))) {
                IxroroState.culledEntities++;
                return true;
            }
        }
        // The budget is checked after the azimuth test, so azimuth-culled entities never use it.
        // Entities reached after the count hits the budget are culled in call order.
        if (entityBudget > 0) {
            if (IxroroState.renderedEntities >= entityBudget) { IxroroState.culledEntities++; return true; }
        }
        IxroroState.renderedEntities++;
        return false;
    }

    /**
     * Block-entity cull (chests, beds, signs, …). The renderer's render distance
     * (64 when there is no renderer) is scaled by the azimuth factor.
     */
    public static boolean cullBlockEntity(BlockEntity be,
                                          BlockEntityRenderer<?> renderer) {
        if (!ensureWorldCapture() || !cullBlockEntities) return false;
        if (IrisShadowCheck.shadowPass()) return false; // shadow caster — render all
        // Only block entities in the current client world are tested. Any other is left to render.
        if (be.getLevel() != Minecraft.getInstance().level) return false;
        BlockPos pos = be.getBlockPos();
        // The +0.5 offsets measure from the block's centre rather than its corner.
        double dx = pos.getX() + 0.5 - camX;
        double dy = pos.getY() + 0.5 - camY;
        double dz = pos.getZ() + 0.5 - camZ;
        double d2 = dx * dx + dy * dy + dz * dz;
        if (d2 < minCullDistSq) return false; // close: always render

        double f = factor(dx, dz, fwdX, fwdZ, coneRad, invRampRad, edgeFactor, falloffExp);
        if (f >= 0.9999) return false; // inside the center cone: render
        double base = renderer != null ? renderer.getViewDistance() : 64.0;
        double scaled = base * f;
        // Squared distances avoid a sqrt. For example, base 64 and f 0.5 cull beyond 32 blocks,
        // which is d2 > 1024.
        if (d2 > scaled * scaled) { IxroroState.culledBlockEntities++; return true; }
        return false;
    }

    /** Particle cull: close-range exemption, azimuth-scaled particle distance, hard budget. */
    public static boolean cullParticle(AABB box) {
        if (!ensureWorldCapture() || !(cullParticles || particleBudget > 0)) return false;
        // Shadow pass: no per-particle azimuth cull (keeps the shadow map full).
        if (IrisShadowCheck.shadowPass()) return false;

        double dx = (box.minX + box.maxX) * 0.5 - camX;
        double dy = (box.minY + box.maxY) * 0.5 - camY;
        double dz = (box.minZ + box.maxZ) * 0.5 - camZ;
        double distSq = dx * dx + dy * dy + dz * dz;

        if (distSq < minCullDistSq) { IxroroState.renderedParticles++; return false; }

        if (cullParticles) {
            // Particle distance uses the same continuous factor as entities/block entities.
            double f = factor(dx, dz, fwdX, fwdZ, coneRad, invRampRad, edgeFactor, falloffExp);
            // Inside the centre cone f is 1, so particles beyond particleDist are still culled
            // there.
            double scaled = particleDist * f;
            if (distSq > scaled * scaled) {
                IxroroState.culledParticles++;
                return true;
            }
        }
        if (particleBudget > 0) {
            if (IxroroState.renderedParticles >= particleBudget) { IxroroState.culledParticles++; return true; }
        }
        IxroroState.renderedParticles++;
        return false;
    }

    // ---------------------------------------------------------------- terrain

    // Terrain-section snapshot, captured by captureSectionPass and read by cullSection.
    private static double sCamX, sCamZ;
    private static double sFwdX, sFwdZ;
    private static double sConeRad, sInvRampRad, sEdgeFactor;
    private static int sFalloffExp;
    private static double sMinCullDistSq;

    /** True when the section snapshot is usable by {@link #cullSection}. */
    private static boolean sectionValid;

    /**
     * Snapshot the params read by {@link #cullSection}, so per-section calls are
     * cheap and use one consistent camera. Leaves {@code sectionValid} false when
     * terrain culling is off, during the shadow pass, or when the camera has no
     * usable horizontal forward direction.
     */
    public static void captureSectionPass(Camera cam) {
        sectionValid = false;
        if (!IxroroState.masterEnabled || !IxroroConfig.cullingEnabled() || !IxroroConfig.cullTerrain()) return;
        // Returning here leaves sectionValid false, so no section is culled during the shadow
        // pass.
        if (IrisShadowCheck.shadowPass()) return;
        Vector3f look = cam.getLookVector();
        double horiz = Math.sqrt((double) look.x * look.x + (double) look.z * look.z);
        if (horiz < 0.2) return;

        Minecraft mc = Minecraft.getInstance();
        // No Y is captured, because section distances are purely horizontal.
        sCamX = cam.getPosition().x;
        sCamZ = cam.getPosition().z;
        sFwdX = look.x / horiz;
        sFwdZ = look.z / horiz;
        double halfH = halfHorizontalFovRad(mc);
        sConeRad = halfH * IxroroConfig.centerConePercent() / 100.0;
        sInvRampRad = 1.0 / Math.max(1.0e-4, halfH - sConeRad);
        sEdgeFactor = IxroroConfig.edgeDistancePercent() / 100.0;
        sFalloffExp = IxroroConfig.cullFalloffExponent();
        double minD = IxroroConfig.minCullDistanceBlocks();
        // Terrain is never culled within 48 blocks horizontally.
        double effMin = Math.max(minD, 48.0);
        sMinCullDistSq = effMin * effMin;
        // An edge factor of about 1 leaves nothing for the terrain test to cull.
        sectionValid = sEdgeFactor < 0.9999;
    }

    /**
     * Azimuth cull for one chunk section centred at (cx, cy, cz): the horizontal
     * distance is compared with the search distance scaled by the azimuth factor.
     */
    public static boolean cullSection(double cx, double cy, double cz, float searchDistance) {
        if (!sectionValid) return false;

        double dx = cx - sCamX;
        double dz = cz - sCamZ;
        double horizSq = dx * dx + dz * dz;
        // cy is ignored, so sections directly above or below the camera are judged by horizontal
        // distance alone.
        if (horizSq < sMinCullDistSq) return false;

        double f = factor(dx, dz, sFwdX, sFwdZ, sConeRad, sInvRampRad, sEdgeFactor, sFalloffExp);
        if (f >= 0.9999) return false;

        // The caller's search distance is shrunk by f. For example, 256 with f 0.5 allows 128
        // blocks.
        double allowed = searchDistance * f;
        if (horizSq > allowed * allowed) {
            IxroroState.culledSections++;
            return true;
        }
        return false;
    }

    /**
     * Static-only utility, so it has no instances.
     */
    private AzimuthCulling() {}
}
