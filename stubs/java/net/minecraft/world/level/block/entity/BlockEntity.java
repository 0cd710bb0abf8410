// Stand-in for Minecraft's block entity. viewDistance stands for its type's renderer.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final BlockPos pos;
    private final Level level;
    public final int viewDistance;

    /**
     * The level is fixed here, while Minecraft sets it later through setLevel.
     */
    public BlockEntity(Level level, BlockPos pos, int viewDistance) {
        this.level = level;
        this.pos = pos;
        this.viewDistance = viewDistance;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
