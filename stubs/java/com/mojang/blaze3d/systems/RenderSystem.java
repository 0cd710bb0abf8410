// Stand-in for Blaze3D's RenderSystem: holds the stand-in device once the game creates it.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.nio.ByteBuffer;

public final class RenderSystem {
    private static GpuDevice device;
    private static final SamplerCache SAMPLERS = new SamplerCache();
    private static GpuBuffer globals;

    public static void initRenderer(String backendName) {
        device = new GpuDevice(backendName);
        globals = device.createBuffer(() -> "Globals", 128, ByteBuffer.allocate(16));
    }

    public static GpuDevice tryGetDevice() {
        return device;
    }

    public static GpuDevice getDevice() {
        if (device == null) throw new IllegalStateException("Can't getDevice() before it was initialized");
        return device;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    /**
     * Binds only a zero-filled Globals buffer; Blaze3D binds other default blocks too.
     */
    public static void bindDefaultUniforms(RenderPass pass) {
        pass.setUniform("Globals", globals);
    }

    private RenderSystem() {
    }
}
