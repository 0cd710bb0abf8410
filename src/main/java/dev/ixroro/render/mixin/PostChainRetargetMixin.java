package dev.ixroro.render.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.ixroro.compat.IxroroRetargetable;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Implements the duck on {@link PostChain}: retarget its screen target (and every pass that
 * referenced it) onto the given target and resize. Per-frame fast path is an identity check
 * plus a size compare.
 */
@Mixin(PostChain.class)
public abstract class PostChainRetargetMixin implements IxroroRetargetable {
    @Shadow @Final @Mutable private RenderTarget screenTarget;
    @Shadow @Final private List<PostPass> passes;
    /**
     * -1 never equals a real size, so the first call always resizes.
     */
    @Unique private int ixroro$lastW = -1;
    @Unique private int ixroro$lastH = -1;

    @Shadow public abstract void resize(int width, int height);

    @Override
    public void ixroro$retargetScreen(RenderTarget screen) {
        if (screen == null) return;
        // Steady-state fast path: already on this target at this size.
        if (this.screenTarget == screen && ixroro$lastW == screen.width && ixroro$lastH == screen.height) return;

        // Passes are remapped before screenTarget is replaced, because they are matched against
        // the old instance.
        if (this.screenTarget != screen) {
            RenderTarget old = this.screenTarget;
            for (PostPass p : passes) {
                ((IxroroRetargetable.Pass) p).ixroro$remapTarget(old, screen);
            }
            this.screenTarget = screen;
        }
        // Runs on a target change or a size change alone; e.g. the same target shrunk from
        // 1920x1080 to 960x540 only resizes.
        resize(screen.width, screen.height);
        ixroro$lastW = screen.width;
        ixroro$lastH = screen.height;
    }
}
