package dev.ixroro.render.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.ixroro.compat.IxroroRetargetable;

import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Implements the duck on {@link PostPass}: swap a cached {@code inTarget}/{@code outTarget}
 * that currently references the old screen target onto the new one. Called from
 * {@link PostChainRetargetMixin} while re-pointing a chain.
 */
@Mixin(PostPass.class)
public abstract class PostPassRetargetMixin implements IxroroRetargetable.Pass {
    @Shadow @Final @Mutable public RenderTarget inTarget;
    @Shadow @Final @Mutable public RenderTarget outTarget;

    @Override
    public void ixroro$remapTarget(RenderTarget oldTarget, RenderTarget newTarget) {
        // Passes on intermediate targets keep theirs; a pass that reads and writes the old screen
        // target gets both fields swapped.
        if (this.inTarget == oldTarget) this.inTarget = newTarget;
        if (this.outTarget == oldTarget) this.outTarget = newTarget;
    }
}
