// Stand-in for Minecraft's particle: a small box at its position.
package net.minecraft.client.particle;

import net.minecraft.world.phys.AABB;

public class Particle {
    private final AABB box;

    public Particle(double x, double y, double z) {
        this.box = new AABB(x - 0.1, y - 0.1, z - 0.1, x + 0.1, y + 0.1, z + 0.1);
    }

    public AABB getBoundingBox() {
        return box;
    }
}
