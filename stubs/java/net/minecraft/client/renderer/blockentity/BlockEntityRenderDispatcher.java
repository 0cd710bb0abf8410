// Stand-in for Minecraft's block-entity render dispatcher; counts what it draws.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private final Map<Integer, BlockEntityRenderer<?>> renderers = new HashMap<>();
    public int drawn;

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        // Makes a renderer for any block entity, never null; Minecraft returns null for types
        // without one.
        return (BlockEntityRenderer<E>) renderers.computeIfAbsent(blockEntity.viewDistance, d -> new BlockEntityRenderer<BlockEntity>() {
            @Override
            public int getViewDistance() {
                return d;
            }
        });
    }

    public <E extends BlockEntity> void render(E blockEntity, Vec3 cameraPos) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer != null && renderer.shouldRender(blockEntity, cameraPos)) {
            drawn++;
        }
    }
}
