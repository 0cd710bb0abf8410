/*
 * Feeds the FOV of each projection build to azimuth culling and replaces the window width that the
 * world and hand projections read with a width planned by WorldRenderPhase. Each width redirect
 * falls back to the real window width when its override is -1, and each hook sets a shared armed
 * flag.
 */
package dev.ixroro.render.mixin;

import com.mojang.blaze3d.platform.Window;

import dev.ixroro.core.IxroroState;
import dev.ixroro.culling.AzimuthCulling;
import dev.ixroro.render.WorldRenderPhase;

import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Re-cuts the world and hand projections to the planned scaled width, and hands the world FOV
 * to azimuth culling.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererProjectionMixin {
    @Inject(method = "getProjectionMatrix", at = @At("HEAD"))
    private void ixroro$noteWorldFov(float fov, CallbackInfoReturnable<Matrix4f> cir) {
        IxroroState.armedProjectionPlan = true;
        // The FOV is recorded at the head of the projection build, before the matrix is made, so
        // culling sees the same FOV that this projection uses.
        AzimuthCulling.noteWorldFov(fov);
    }

    @Redirect(method = "getProjectionMatrix", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/Window;getWidth()I"))
    private int ixroro$worldProjectionWidth(Window window) {
        int w = WorldRenderPhase.projectionWidthOverride();
        // -1 means no override, and any other value replaces the window width only inside
        // getProjectionMatrix.
        return w != -1 ? w : window.getWidth();
    }

    @Redirect(method = "renderItemInHand", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/Window;getWidth()I"))
    private int ixroro$handProjectionWidth(Window window) {
        IxroroState.armedHandProjection = true;
        // The hand has its own override, separate from the world's, so the two projections can use
        // different widths.
        int w = WorldRenderPhase.handProjectionWidthOverride();
        return w != -1 ? w : window.getWidth();
    }
}
