// Stand-in for Minecraft's camera: placed at the player's eyes, looking along its rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Vector3f look = new Vector3f(0, 0, 1);
    public boolean panoramicMode;

    public void setup(Entity entity) {
        position = new Vec3(entity.getX(), entity.getY() + 1.62, entity.getZ());
        double yaw = Math.toRadians(entity.getYRot());
        double pitch = Math.toRadians(entity.getXRot());
        // Yaw 0 looks south (+Z), 90 west (-X); positive pitch looks down.
        look.set((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * Math.cos(pitch)));
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vector3f getLookVector() {
        return look;
    }

    public boolean isPanoramicMode() {
        return panoramicMode;
    }
}
