/*
 * Cancels a block entity's draw at the head of the dispatcher's render when azimuth culling
 * rejects it. The check gets both the block entity and the renderer looked up for it through the
 * shadowed getRenderer, so the decision can use the renderer as well as the block entity. The hook
 * also sets a shared flag recording that it has run.
 */
package dev.ixroro.culling.mixin;

import dev.ixroro.core.IxroroState;
import dev.ixroro.culling.AzimuthCulling;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Block-entity azimuth culling: a block entity is not drawn when
 * {@link AzimuthCulling#cullBlockEntity} rejects it.
 */
@Mixin(BlockEntityRenderDispatcher.class)
public abstract class BlockEntityRenderDispatcherCullMixin {
    @Shadow
    public abstract <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity);

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private <E extends BlockEntity> void ixroro$azimuthCullBlockEntity(E blockEntity, Vec3 cameraPos, CallbackInfo ci) {
        // The flag is set before the cull check, so it reports the hook as having fired even in
        // frames where nothing gets culled.
        IxroroState.armedBlockEntityCull = true;
        if (AzimuthCulling.cullBlockEntity(blockEntity, getRenderer(blockEntity))) ci.cancel();
    }
}
