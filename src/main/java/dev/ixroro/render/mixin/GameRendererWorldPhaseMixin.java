package dev.ixroro.render.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.ixroro.core.IxroroState;
import dev.ixroro.culling.AzimuthCulling;
import dev.ixroro.render.SimpleCloudsCompat;
import dev.ixroro.render.WorldRenderPhase;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The world phase around the level render: plan the frame at its start, open the scaled frame
 * just before the level renderer runs (a reused frame skips the world and the hand), and upscale
 * at its end.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererWorldPhaseMixin {
    @Shadow @Final private Minecraft minecraft;

    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void ixroro$planWorldFrame(DeltaTracker deltaTracker, CallbackInfo ci) {
        IxroroState.armedWorldPhase = true;
        IxroroState.rollCounters();
        AzimuthCulling.beginWorldFrame(minecraft);
        WorldRenderPhase.planFrame(minecraft);
    }

    @Inject(method = "renderLevel", cancellable = true, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/LevelRenderer;renderLevel(Lnet/minecraft/client/DeltaTracker;Lnet/minecraft/client/Camera;Lorg/joml/Matrix4f;)V"))
    private void ixroro$beginWorld(DeltaTracker deltaTracker, CallbackInfo ci) {
        // A reused frame already holds the world and the hand, so the rest of the level render is skipped.
        if (WorldRenderPhase.beginWorldRender(minecraft) == WorldRenderPhase.Begin.REUSE) {
            ci.cancel();
            return;
        }
        // The main target is the scaled one now while the scaled frame is open.
        RenderTarget world = minecraft.getMainRenderTarget();
        SimpleCloudsCompat.sync(world.width, world.height, WorldRenderPhase.pipelineActiveNow());
    }

    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void ixroro$endWorldFrame(DeltaTracker deltaTracker, CallbackInfo ci) {
        WorldRenderPhase.endWorldRender();
    }
}
