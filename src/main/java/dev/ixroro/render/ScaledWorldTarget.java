package dev.ixroro.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

/**
 * The scaled render target the world draws into while the pipeline frame is open.
 */
final class ScaledWorldTarget {
    private RenderTarget target;

    /** Creates the target at the given size, or resizes it when the size changed. */
    void ensure(int w, int h) {
        if (target == null) {
            target = new TextureTarget("Ixroro scaled world", w, h, true);
        } else if (!matches(w, h)) {
            target.resize(w, h, false);
        }
    }

    /** The target, or null when none exists. */
    RenderTarget get() {
        return target;
    }

    void destroy() {
        if (target != null) {
            target.destroyBuffers();
            target = null;
        }
    }

    boolean matches(int w, int h) {
        return target != null && target.width == w && target.height == h;
    }
}
