package dev.ixroro.render.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.ixroro.core.IxroroState;
import dev.ixroro.render.WorldRenderPhase;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Main target swap: while the scaled frame is open, everything that draws into the main target
 * draws into the scaled world target instead.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMainTargetMixin {
    @Inject(method = "getMainRenderTarget", at = @At("HEAD"), cancellable = true)
    private void ixroro$swapMainTarget(CallbackInfoReturnable<RenderTarget> cir) {
        IxroroState.armedMainTargetSwap = true;
        RenderTarget scaled = WorldRenderPhase.activeWorldTarget();
        if (scaled != null) cir.setReturnValue(scaled);
    }
}
