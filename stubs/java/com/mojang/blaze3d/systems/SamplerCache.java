// Stand-in for Blaze3D's sampler cache.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;

public final class SamplerCache {
    /**
     * Makes a new sampler per call; Blaze3D caches them.
     */
    public GpuSampler getClampToEdge(FilterMode filter) {
        return new GpuSampler("clamp_to_edge", filter);
    }
}
