package dev.ixroro.compat;

import com.mojang.blaze3d.pipeline.RenderTarget;

/**
 * Duck interface for retargeting a framebuffer-holding object onto another screen target.
 *
 * <p>Both interfaces are injected into the target classes via mixin.
 */
public interface IxroroRetargetable {
    /**
     * Retarget onto the given screen target. Same instance and size → no-op; same instance
     * at a new size → resize only.
     */
    void ixroro$retargetScreen(RenderTarget screen);

    /** A single post pass that can have its cached {@code inTarget}/{@code outTarget} remapped. */
    interface Pass {
        /**
         * Only a pass whose in or out target is the very same instance as oldTarget changes;
         * identity decides, not equal sizes.
         */
        void ixroro$remapTarget(RenderTarget oldTarget, RenderTarget newTarget);
    }
}
