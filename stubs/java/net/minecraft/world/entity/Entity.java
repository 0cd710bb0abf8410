// Stand-in for Minecraft's entity: position, rotation, previous-tick values and the vanilla
// render-distance test.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class Entity {
    public double xo;
    public double yo;
    public double zo;
    public float yRotO;
    public float xRotO;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean glowing;

    public Entity(double x, double y, double z) {
        setPos(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean isCurrentlyGlowing() {
        return glowing;
    }

    public void setGlowingTag(boolean glowing) {
        this.glowing = glowing;
    }

    public AABB getBoundingBox() {
        // The same 0.6 by 1.8 box for every entity; Minecraft sizes it by entity type.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    /** Vanilla's distance test: 64 blocks per block of mean bounding-box size. */
    public boolean shouldRenderAtSqrDistance(double distSq) {
        // Leaves out Minecraft's view-scale factor and its fallback for a NaN size.
        double d = getBoundingBox().getSize() * 64.0;
        return distSq < d * d;
    }

    public boolean shouldRender(double camX, double camY, double camZ) {
        double dx = x - camX, dy = y - camY, dz = z - camZ;
        return shouldRenderAtSqrDistance(dx * dx + dy * dy + dz * dz);
    }
}
