// Stand-in for LWJGL's OpenGL 1.1 bindings: glGetIntegerv(GL_VIEWPORT) answers the stand-in
// game's tracked viewport.
package org.lwjgl.opengl;

import com.mojang.blaze3d.platform.GlStateManager;

public final class GL11C {
    public static final int GL_VIEWPORT = 0x0BA2;

    public static void glGetIntegerv(int pname, int[] params) {
        if (pname == GL_VIEWPORT) {
            params[0] = GlStateManager.Viewport.x();
            params[1] = GlStateManager.Viewport.y();
            params[2] = GlStateManager.Viewport.width();
            params[3] = GlStateManager.Viewport.height();
        }
    }

    private GL11C() {
    }
}
