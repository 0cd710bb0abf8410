package dev.ixroro.render;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads fps caps imposed by other mods, through reflection so none of them is a dependency.
 */
final class ExternalFpsCaps {
    /** Streamline's cap accessor, resolved once; null when unavailable or after it failed. */
    private static volatile Method streamlineCap;
    private static volatile boolean resolved;

    /** Streamline's applied cap, or -1 without Streamline. */
    static int streamlineCapFps() {
        // The volatile flag skips the lock after the first call; resolve() re-checks under the
        // lock.
        if (!resolved) {
            resolve();
        }
        Method m = streamlineCap;
        if (m == null) {
            return -1;
        }
        try {
            return (int) m.invoke(null);
        } catch (Throwable t) {
            // Any invoke failure disables the lookup for the session; resolved stays true, so it
            // is not retried.
            streamlineCap = null;
            return -1;
        }
    }

    private static synchronized void resolve() {
        if (resolved) return;
        try {
            if (FabricLoader.getInstance().isModLoaded("streamline")) {
                streamlineCap = Class.forName("dev.streamline.frame.FpsGovernor").getMethod("appliedCapFps");
            }
        } catch (Throwable ignored) {
        }
        // Set even when Streamline is absent or the lookup threw, so resolution is attempted only
        // once.
        resolved = true;
    }

    private ExternalFpsCaps() {}
}
