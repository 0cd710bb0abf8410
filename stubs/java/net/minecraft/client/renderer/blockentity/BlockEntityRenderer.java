// Stand-in for Minecraft's block-entity renderer: its view distance and the vanilla distance test.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity> {
    default int getViewDistance() {
        return 64;
    }

    default boolean shouldRender(T blockEntity, Vec3 cameraPos) {
        BlockPos p = blockEntity.getBlockPos();
        return new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5).closerThan(cameraPos, getViewDistance());
    }
}
