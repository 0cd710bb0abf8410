// Stand-in for Minecraft's client player.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    /** Motion per tick the script gives the player: blocks along X and Z, degrees of yaw. */
    public double moveX;
    public double moveZ;
    public float turnYaw;

    public LocalPlayer(double x, double y, double z) {
        super(x, y, z);
    }

    /** FOV multiplier from speed effects; the stand-in player has none. */
    public float getFieldOfViewModifier() {
        return 1.0f;
    }

    /** Keeps the previous position and rotation, then applies this tick's motion. */
    public void tick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        yRotO = getYRot();
        xRotO = getXRot();
        setPos(getX() + moveX, getY(), getZ() + moveZ);
        setRot(getYRot() + turnYaw, getXRot());
    }
}
