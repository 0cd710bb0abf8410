package dev.ixroro.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.systems.GpuDevice;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;
import dev.ixroro.core.IxroroState;

import java.nio.ByteBuffer;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** The scaled world frame, its projections, the upscale pass and the native paths. */
class RenderScalingTest {
    private static StandInClient client;

    @BeforeAll
    static void start() {
        client = TestGame.start();
        // Without motion adaptation the configured 70% applies (raised to 85% by the 2x stretch limit).
        IxroroConfig.setMotionAdaptEnabled(false);
    }

    @Test
    void worldRendersScaledAndIsUpscaledIntoTheWindow() {
        client.run("frames 2");
        // 1920 × 0.85 = 1632, and the hand pass and both projections use that same width.
        assertEquals(1632, TestGame.worldWidth());
        assertEquals(1632, TestGame.pass("hand").target().width());
        assertEquals(1632, client.mc.gameRenderer.worldProjectionWidth);
        assertEquals(1632, client.mc.gameRenderer.handProjectionWidth);
        GpuDevice.Draw upscale = TestGame.pass("Ixroro upscale");
        assertEquals("ixroro:pipeline/foveated_upscale", upscale.pipeline().location().toString());
        assertEquals("Main", upscale.target().label());
        assertEquals(1920, upscale.target().width());
        assertEquals(1632, upscale.textures().get("InSampler").width());
        // The block is read little-endian, as it was uploaded. The float at byte 0 is the scaled
        // width, and the int at byte 36 is 1 here but 0 below when centre priority is off.
        ByteBuffer params = upscale.uniforms().get("IxroroParams").contents();
        assertEquals(48, params.remaining());
        assertEquals(1632f, params.getFloat(0));
        assertEquals(0.5f, params.getFloat(24));
        assertEquals(1, params.getInt(36));
    }

    @Test
    void uniformModeScalesWithoutRecuttingTheProjection() {
        // Centre priority is restored before the asserts, so a failure cannot leave the shared
        // config changed for later tests.
        IxroroConfig.setCenterPriority(false);
        client.run("frames 2");
        IxroroConfig.setCenterPriority(true);
        // Without centre priority the plain 70% holds: 1920 × 0.7 = 1344, and the projection keeps
        // the full window width.
        assertEquals(1344, TestGame.worldWidth());
        assertEquals(1920, client.mc.gameRenderer.worldProjectionWidth);
        assertEquals(0, TestGame.pass("Ixroro upscale").uniforms().get("IxroroParams").contents().getInt(36));
    }

    @Test
    void nativePathsDrawTheWorldIntoTheWindowTarget() {
        // Each case pairs a switch-off with its undo. Map.of has no set iteration order, so every
        // case must restore the state itself.
        Map<String, Runnable[]> cases = Map.of(
                "master off", new Runnable[] {() -> IxroroState.masterEnabled = false, () -> IxroroState.masterEnabled = true},
                "scaling off", new Runnable[] {() -> IxroroConfig.setResolutionEnabled(false), () -> IxroroConfig.setResolutionEnabled(true)},
                "fabulous", new Runnable[] {() -> client.run("graphics fabulous"), () -> client.run("graphics fancy")},
                "panoramic", new Runnable[] {() -> client.mc.gameRenderer.mainCamera().panoramicMode = true,
                    () -> client.mc.gameRenderer.mainCamera().panoramicMode = false},
                "broken pipeline", new Runnable[] {() -> IxroroState.pipelineBroken = true, () -> IxroroState.pipelineBroken = false});
        cases.forEach((name, toggle) -> {
            toggle[0].run();
            client.run("frames 2");
            toggle[1].run();
            // Every native path must draw the world into Main at full width with no upscale pass
            // recorded; the case name labels any failure.
            assertEquals("Main", TestGame.pass("world").target().label(), name);
            assertEquals(1920, client.mc.gameRenderer.worldProjectionWidth, name);
            assertNull(TestGame.pass("Ixroro upscale"), name);
        });
    }
}
