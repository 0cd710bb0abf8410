/*
 * Checks that on a non-OpenGL backend the gate refuses the pipeline. The world then draws straight
 * into the Main target and no upscale pass runs, even behind a pause screen.
 */
package dev.ixroro.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ixroro.TestGame;

import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** The GPU backend gate: no scaled frame and no menu throttle off OpenGL. */
class GpuBackendGateTest {
    @Test
    void nonOpenGlBackendRendersNatively() {
        StandInClient client = TestGame.start();
        assertFalse(GpuBackendGate.pipelineAllowed()); // no device yet
        RenderSystem.initRenderer("Vulkan");
        assertFalse(GpuBackendGate.pipelineAllowed());
        // A pause screen would normally lead to frame reuse and an upscale pass, so this also
        // shows the menu throttle stays off.
        client.run("screen pause");
        client.run("frames 2");
        assertEquals("Main", TestGame.pass("world").target().label());
        assertNull(TestGame.pass("Ixroro upscale"));
    }
}
