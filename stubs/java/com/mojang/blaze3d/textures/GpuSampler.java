// Stand-in for a Blaze3D sampler.
package com.mojang.blaze3d.textures;

public record GpuSampler(String addressMode, FilterMode filter) {
}
