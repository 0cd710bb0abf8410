/*
 * Hooks the entity render dispatcher's visibility check at its return, so an entity vanilla
 * already chose to draw can still be dropped by azimuth culling, judged from the camera position
 * vanilla passed in. Each call also raises a shared state flag.
 */
package dev.ixroro.culling.mixin;

import dev.ixroro.core.IxroroState;
import dev.ixroro.culling.AzimuthCulling;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Entity-level azimuth culling: an entity vanilla would render is dropped when
 * {@link AzimuthCulling#cullEntity} rejects it.
 */
@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherCullMixin {

    @Inject(method = "shouldRender", at = @At("RETURN"), cancellable = true)
    private <E extends Entity> void ixroro$azimuthCullEntity(E entity, Frustum frustum, double camX,
            double camY, double camZ, CallbackInfoReturnable<Boolean> cir) {
        IxroroState.armedEntityCull = true;
        // Only a true result is re-checked, so this hook can hide entities but never brings back
        // one vanilla culled.
        if (cir.getReturnValueZ() && AzimuthCulling.cullEntity(entity, camX, camY, camZ)) {
            cir.setReturnValue(false);
        }
    }
}
