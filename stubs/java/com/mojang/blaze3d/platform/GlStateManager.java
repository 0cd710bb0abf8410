// Stand-in for Blaze3D's GL state tracker: the bound draw target and the viewport.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.pipeline.RenderTarget;

public final class GlStateManager {
    public static RenderTarget boundTarget;

    /**
     * Only stores the rectangle; Blaze3D also issues glViewport.
     */
    public static void _viewport(int x, int y, int width, int height) {
        Viewport.x = x;
        Viewport.y = y;
        Viewport.width = width;
        Viewport.height = height;
    }

    public static final class Viewport {
        static int x;
        static int y;
        static int width;
        static int height;

        public static int x() {
            return x;
        }

        public static int y() {
            return y;
        }

        public static int width() {
            return width;
        }

        public static int height() {
            return height;
        }

        private Viewport() {
        }
    }

    private GlStateManager() {
    }
}
