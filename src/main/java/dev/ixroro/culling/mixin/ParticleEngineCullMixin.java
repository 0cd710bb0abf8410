/*
 * Skips drawing a single particle by cancelling the engine's per-particle render at its head
 * whenever azimuth culling rejects the particle's bounding box, and flags that the hook ran.
 */
package dev.ixroro.culling.mixin;

import dev.ixroro.core.IxroroState;
import dev.ixroro.culling.AzimuthCulling;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Particle azimuth culling: a particle is not drawn when {@link AzimuthCulling#cullParticle}
 * rejects its bounding box.
 */
@Mixin(ParticleEngine.class)
public abstract class ParticleEngineCullMixin {
    @Inject(method = "renderParticle", at = @At("HEAD"), cancellable = true)
    private void ixroro$azimuthCullParticle(Particle particle, CallbackInfo ci) {
        IxroroState.armedParticleCull = true;
        // Only the bounding box reaches the culling check, and cancelling skips this draw alone
        // without removing the particle from the engine.
        if (AzimuthCulling.cullParticle(particle.getBoundingBox())) ci.cancel();
    }
}
