package dev.ixroro.render;

import dev.ixroro.Ixroro;
import dev.ixroro.core.ModPresence;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import java.util.Optional;

/**
 * Runtime touch-point for Simple Clouds' renderer singleton: pushes Ixroro's size into
 * {@code onMainWindowResize}. Any call that references a Simple Clouds class goes through
 * {@code Holder}, which is only reached when Simple Clouds is present.
 */
public final class SimpleCloudsCompat {
    /**
     * Read once when this class loads. When false, sync returns before Holder is touched, so no
     * Simple Clouds class is ever loaded.
     */
    private static final boolean PRESENT = ModPresence.allPresent("simpleclouds");

    // Last synced size AND active state. Re-sync ONLY when the size changes or active flips.
    private static int lastW = -1, lastH = -1;
    private static boolean lastActive;
    private static boolean everSynced;

    public static void sync(int w, int h, boolean active) {
        if (!PRESENT) return;
        // everSynced forces the first successful call through, even if active happens to equal the
        // default false.
        if (everSynced && active == lastActive && w == lastW && h == lastH) return;
        // The cache moves only when the singleton exists, so calls made before it is built retry
        // on every frame.
        if (Holder.resize(w, h)) {
            lastW = w;
            lastH = h;
            lastActive = active;
            everSynced = true;
        }
    }

    // Separate nested class so Simple Clouds classes are first-loaded only after the
    // PRESENT guard.
    private static final class Holder {
        /**
         * Resize the singleton's internal targets + post chains to the given size.
         * Returns false when the singleton hasn't been built yet, so callers leave their
         * cached size untouched and retry.
         */
        static boolean resize(int w, int h) {
            Optional<SimpleCloudsRenderer> opt = SimpleCloudsRenderer.getOptionalInstance();
            if (opt.isEmpty()) return false;
            try {
                opt.get().onMainWindowResize(w, h);
            } catch (Throwable t) {
                // Never let a Simple Clouds edge kill the frame — the clouds will be
                // misaligned this session and the log says why.
                Ixroro.LOGGER.warn("[Ixroro] Simple Clouds buffer sync failed (clouds may be misaligned this session).", t);
            }
            // Still true after a caught failure, so that size is cached and not retried until the
            // size or active flag changes.
            return true;
        }
    }

    private SimpleCloudsCompat() {}
}
