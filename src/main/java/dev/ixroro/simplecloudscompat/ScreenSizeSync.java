package dev.ixroro.simplecloudscompat;

import com.mojang.blaze3d.platform.Window;

import dev.ixroro.Ixroro;
import dev.ixroro.render.WorldRenderPhase;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11C;

/**
 * Sizes Simple Clouds' {@code ScreenSize} uniform to the currently bound GL viewport, falling
 * back to the window size when no viewport size can be read.
 */
public final class ScreenSizeSync {

    /**
     * Scratch array reused on every call; glGetIntegerv fills x, y, width, height into slots 0 to
     * 3.
     */
    private static final int[] VIEWPORT = new int[4];
    private static boolean logged;

    /** Bound viewport width, or the window width when the viewport reports none. */
    public static int width(Window window) {
        GL11C.glGetIntegerv(GL11C.GL_VIEWPORT, VIEWPORT);
        int w = VIEWPORT[2];
        // A zero or negative width falls back to the window; e.g. a 960-wide viewport on a 1920
        // window returns 960.
        if (w > 0) {
            logOnce(window, w);
            return w;
        }
        return window.getWidth();
    }

    /** Bound viewport height. See {@link #width}. */
    public static int height(Window window) {
        GL11C.glGetIntegerv(GL11C.GL_VIEWPORT, VIEWPORT);
        int h = VIEWPORT[3];
        return h > 0 ? h : window.getHeight();
    }

    // One line the first time the bound viewport is narrower than the window while the
    // Ixroro pipeline is active.
    private static void logOnce(Window window, int viewportWidth) {
        // height never calls this, so only the width decides whether the line is printed.
        if (logged || viewportWidth >= window.getWidth() || !WorldRenderPhase.pipelineActiveNow()) return;
        logged = true;
        Ixroro.LOGGER.info(
                "[Ixroro] sizing Simple Clouds ScreenSize uniform to the bound viewport ({}px wide vs window {}px).",
                viewportWidth, Minecraft.getInstance().getWindow().getWidth());
    }

    private ScreenSizeSync() {}
}
