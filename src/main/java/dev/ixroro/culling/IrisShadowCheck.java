package dev.ixroro.culling;

import dev.ixroro.core.ModIds;
import dev.ixroro.core.ModPresence;

import net.irisshaders.iris.shadows.ShadowRenderingState;

/**
 * Whether Iris is currently rendering its shadow pass; always false without Iris.
 */
public final class IrisShadowCheck {

    /**
     * Read once when the class loads.
     */
    private static final boolean IRIS_PRESENT = ModPresence.allPresent(ModIds.IRIS);

    public static boolean shadowPass() {
        // The && order matters: Holder must not load while IRIS_PRESENT is false.
        return IRIS_PRESENT && Holder.shadow();
    }

    // Referenced only behind IRIS_PRESENT, so the net.irisshaders import never links without Iris.
    private static final class Holder {
        static boolean shadow() {
            return ShadowRenderingState.areShadowsCurrentlyBeingRendered();
        }
    }

    private IrisShadowCheck() {}
}
