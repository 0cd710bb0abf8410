// Stand-in for Minecraft's immutable 3D vector.
package net.minecraft.world.phys;

/**
 * Unlike Minecraft's Vec3, equality here is by identity.
 */
public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean closerThan(Vec3 other, double distance) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }
}
