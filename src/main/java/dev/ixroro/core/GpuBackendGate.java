package dev.ixroro.core;

import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ixroro.Ixroro;

/**
 * Decides whether Ixroro's OpenGL-specific machinery - the render-scale pipeline and the menu throttle - may run.
 */
public final class GpuBackendGate {

    /**
     * Cached backend check; null until a device exists.
     */
    private static volatile Boolean openGl;

    /**
     * True when the GPU backend is OpenGL; false on any other backend or while no device exists yet. Logs once when the backend is not OpenGL.
     */
    public static boolean pipelineAllowed() {
        // Reading the volatile field once keeps the null check and the returned value consistent.
        Boolean gl = openGl;
        if (gl == null) {
            GpuDevice device = RenderSystem.tryGetDevice();
            if (device == null) return false; // too early: answer without caching, ask again once the device exists
            // Exact, case-sensitive match: any other backend name counts as not OpenGL.
            gl = "OpenGL".equals(device.getDeviceInfo().backendName());
            // Once cached, the backend is never rechecked for the rest of the session.
            openGl = gl;
            if (!gl) Ixroro.LOGGER.info("[Ixroro] GPU backend is '{}' (not OpenGL) - the render-scale pipeline and menu throttle are disabled; azimuth culling stays active.", device.getDeviceInfo().backendName());
        }
        return gl;
    }

    private GpuBackendGate() {
    }
}
