// Stand-in for a Blaze3D render pass: what is bound is recorded on the device when it draws.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.LinkedHashMap;
import java.util.Map;

public class RenderPass implements AutoCloseable {
    private final GpuDevice device;
    private final String label;
    private final GpuTextureView target;
    private RenderPipeline pipeline;
    private final Map<String, GpuTextureView> textures = new LinkedHashMap<>();
    private final Map<String, GpuBuffer> uniforms = new LinkedHashMap<>();

    RenderPass(GpuDevice device, String label, GpuTextureView target) {
        this.device = device;
        this.label = label;
        this.target = target;
    }

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void setUniform(String name, GpuBuffer buffer) {
        uniforms.put(name, buffer);
    }

    /**
     * The sampler is ignored; only the view is recorded.
     */
    public void bindTexture(String name, GpuTextureView view, GpuSampler sampler) {
        textures.put(name, view);
    }

    /**
     * Draws nothing; it records a copy of what is bound.
     */
    public void draw(int vertexCount, int instanceCount, int firstVertex, int firstInstance) {
        device.record(new GpuDevice.Draw(label, pipeline, target, Map.copyOf(textures), Map.copyOf(uniforms)));
    }

    @Override
    public void close() {
    }
}
