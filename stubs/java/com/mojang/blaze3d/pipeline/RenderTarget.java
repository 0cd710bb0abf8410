// Stand-in for Blaze3D's render target: a size and a colour texture view the stand-in device records.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public final String label;
    private GpuTextureView colorTextureView;

    protected RenderTarget(String label) {
        this.label = label;
    }

    public void resize(int width, int height, boolean onOsx) {
        createBuffers(width, height);
    }

    public void createBuffers(int width, int height) {
        this.width = this.viewWidth = width;
        this.height = this.viewHeight = height;
        this.colorTextureView = new GpuTextureView(label, width, height);
    }

    /**
     * Only forgets the view; no GPU texture is closed, unlike Blaze3D.
     */
    public void destroyBuffers() {
        colorTextureView = null;
    }

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }

    public void bindWrite(boolean setViewport) {
        _bindWrite(setViewport);
    }

    private void _bindWrite(boolean setViewport) {
        GlStateManager.boundTarget = this;
        if (setViewport) {
            GlStateManager._viewport(0, 0, viewWidth, viewHeight);
        }
    }
}
