package dev.ixroro.sodiumcompat.mixin;

import dev.ixroro.core.IxroroState;
import dev.ixroro.culling.AzimuthCulling;

import net.caffeinemc.mods.sodium.client.render.chunk.RenderSectionManager;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;
import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Per-frame capture hook: at the start of {@link RenderSectionManager#update}
 * the camera is handed to azimuth culling for the upcoming section pass.
 */
@Mixin(value = RenderSectionManager.class, remap = false)
public abstract class RenderSectionManagerCaptureMixin {

    /**
     * Not cancellable, so update always runs in full after this capture.
     */
    @Inject(method = "update", at = @At("HEAD"))
    private void ixroro$captureCullContext(Camera camera, Viewport viewport, boolean spectator,
                                          CallbackInfo ci) {
        // Record that the capture hook has been reached, then snapshot the camera.
        IxroroState.armedSodiumCapture = true;
        // The camera is captured again on every update call, so the section pass that follows
        // works from this frame's camera.
        AzimuthCulling.captureSectionPass(camera);
    }
}
