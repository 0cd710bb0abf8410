// Stand-in for a Blaze3D texture view: the stand-in device keeps only its label and size.
package com.mojang.blaze3d.textures;

public record GpuTextureView(String label, int width, int height) {
    @Override
    public String toString() {
        return label + " " + width + "x" + height;
    }
}
