package dev.ixroro.sodiumcompat.mixin;

import dev.ixroro.core.IxroroState;
import dev.ixroro.culling.AzimuthCulling;

import net.caffeinemc.mods.sodium.client.render.chunk.RenderSection;
import net.caffeinemc.mods.sodium.client.render.chunk.occlusion.OcclusionCuller;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks Sodium's static section visibility check so sections can be rejected
 * by azimuth culling before the regular visibility test runs.
 */
@Mixin(value = OcclusionCuller.class, remap = false)
public abstract class OcclusionCullerAzimuthMixin {

    /**
     * Injected at HEAD so the azimuth check runs before Sodium's own visibility test. The handler
     * must be static to match the static target method.
     */
    @Inject(method = "isSectionVisible", at = @At("HEAD"), cancellable = true)
    private static void ixroro$azimuthCullSection(RenderSection section, Viewport viewport, float searchDistance,
                                                 CallbackInfoReturnable<Boolean> cir) {
        // Record that the Sodium section-cull hook has been reached.
        IxroroState.armedSodiumSectionCull = true;
        if (AzimuthCulling.cullSection(section.getCenterX(), section.getCenterY(), section.getCenterZ(),
                searchDistance)) {
            // Setting a return value cancels the original method, so the section counts as
            // invisible. When cullSection returns false, Sodium's regular test decides, so this
            // hook can only reject sections, never force them visible.
            cir.setReturnValue(Boolean.FALSE);
        }
    }
}
