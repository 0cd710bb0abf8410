// Stand-in for Minecraft's view frustum. The stand-in game tests no frustum: every box is visible.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    public boolean isVisible(AABB box) {
        return true;
    }
}
