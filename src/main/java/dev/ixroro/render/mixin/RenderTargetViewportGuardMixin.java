package dev.ixroro.render.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;

import dev.ixroro.render.WorldRenderPhase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Forces the viewport to be set whenever the active world target is bound for writing
 * without one, so drawing never lands in a stale viewport corner of the target.
 *
 * <p>When the current viewport differs from the target's view size, the caught leak is
 * reported to {@link WorldRenderPhase}.
 */
@Mixin(RenderTarget.class)
public abstract class RenderTargetViewportGuardMixin {
    /**
     * Rewrites the setViewport argument at entry, so the rest of _bindWrite sees true for the
     * active world target.
     */
    @ModifyVariable(method = "_bindWrite", at = @At("HEAD"), argsOnly = true)
    private boolean ixroro$forceWorldTargetViewport(boolean setViewport) {
        if (!setViewport && (Object) this == WorldRenderPhase.activeWorldTarget()) {
            RenderTarget self = (RenderTarget) (Object) this;
            // Only a mismatch is reported, but the viewport is forced either way, even when it
            // already matches.
            if (GlStateManager.Viewport.width() != self.viewWidth
                    || GlStateManager.Viewport.height() != self.viewHeight) {
                WorldRenderPhase.noteViewportLeakCaught(
                        GlStateManager.Viewport.width(),
                        GlStateManager.Viewport.height(),
                        self.viewWidth,
                        self.viewHeight);
            }
            return true;
        }
        return setViewport;
    }
}
