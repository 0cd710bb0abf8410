// Stand-in for Sodium's occlusion culler: a section is visible within the search distance.
package net.caffeinemc.mods.sodium.client.render.chunk.occlusion;

import net.caffeinemc.mods.sodium.client.render.chunk.RenderSection;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

/**
 * Tests only horizontal distance from camera to section centre, ignoring viewport and height.
 */
public final class OcclusionCuller {
    public static boolean isSectionVisible(RenderSection section, Viewport viewport, float searchDistance) {
        Vec3 cam = Minecraft.getInstance().gameRenderer.mainCamera().getPosition();
        double dx = section.getCenterX() - cam.x, dz = section.getCenterZ() - cam.z;
        return dx * dx + dz * dz <= (double) searchDistance * searchDistance;
    }

    private OcclusionCuller() {
    }
}
