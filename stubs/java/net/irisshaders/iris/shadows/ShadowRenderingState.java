// Stand-in for Iris' shadow-pass state: true while the stand-in game runs the shadow pass.
package net.irisshaders.iris.shadows;

public final class ShadowRenderingState {
    private static boolean rendering;

    public static boolean areShadowsCurrentlyBeingRendered() {
        return rendering;
    }

    public static void setRendering(boolean value) {
        rendering = value;
    }

    private ShadowRenderingState() {
    }
}
