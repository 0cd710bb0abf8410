// Stand-in for Blaze3D's GPU device. No GPU work runs: each draw is recorded (pass, pipeline,
// target, bound textures, uniform buffers) so a run can show what was drawn.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

public class GpuDevice {
    public record DeviceInfo(String backendName) {
    }

    public record Draw(String pass, RenderPipeline pipeline, GpuTextureView target,
                       Map<String, GpuTextureView> textures, Map<String, GpuBuffer> uniforms) {
    }

    private final DeviceInfo info;
    private final List<Draw> draws = new ArrayList<>();

    public GpuDevice(String backendName) {
        this.info = new DeviceInfo(backendName);
    }

    public DeviceInfo getDeviceInfo() {
        return info;
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }

    /**
     * A pipeline is valid when its fragment shader source is on the class path and declares
     * every sampler and uniform block of its bind group layout.
     */
    public CompiledRenderPipeline precompilePipeline(RenderPipeline pipeline) {
        String path = "/assets/" + pipeline.fragmentShader().namespace() + "/shaders/"
                + pipeline.fragmentShader().path() + ".fsh";
        try (InputStream in = GpuDevice.class.getResourceAsStream(path)) {
            if (in == null) return new CompiledRenderPipeline(false);
            String source = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            boolean valid = pipeline.layout().samplers().stream().allMatch(s -> source.matches("(?s).*uniform\\s+sampler2D\\s+" + s + "\\b.*"))
                    && pipeline.layout().uniforms().stream().allMatch(u -> source.matches("(?s).*uniform\\s+" + u + "\\b.*"));
            return new CompiledRenderPipeline(valid);
        } catch (IOException e) {
            return new CompiledRenderPipeline(false);
        }
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        return new GpuBuffer(label.get(), data);
    }

    void record(Draw draw) {
        draws.add(draw);
    }

    /** The draws recorded since the last {@link #clearDraws}. */
    public List<Draw> draws() {
        return draws;
    }

    public void clearDraws() {
        draws.clear();
    }

    public final class CommandEncoder {
        public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colorTexture,
                                           Optional<Integer> clearColor, GpuTextureView depthTexture,
                                           OptionalDouble clearDepth) {
            return new RenderPass(GpuDevice.this, label.get(), colorTexture);
        }
    }
}
