// Stand-in for Blaze3D's texture-backed render target.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(String label, int width, int height, boolean useDepth) {
        super(label);
        createBuffers(width, height);
    }
}
