package dev.ixroro.core;

/**
 * Mod ids Ixroro's compat code refers to.
 */
public final class ModIds {

    /**
     * Sodium's mod id.
     */
    public static final String SODIUM = "sodium";

    /**
     * Iris's mod id.
     */
    public static final String IRIS = "iris";

    /**
     * Holds only constants and is never instantiated.
     */
    private ModIds() {
    }
}
