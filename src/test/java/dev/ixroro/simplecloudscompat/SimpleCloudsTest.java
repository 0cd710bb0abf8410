package dev.ixroro.simplecloudscompat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** Simple Clouds follows the scaled main target. */
class SimpleCloudsTest {
    /**
     * Static fields initialise in order, so the game must start first; otherwise the renderer
     * instance would be absent and orElseThrow would fail.
     */
    private static final StandInClient CLIENT = TestGame.start("simpleclouds");
    private static final SimpleCloudsRenderer CLOUDS = SimpleCloudsRenderer.getOptionalInstance().orElseThrow();

    private static String sizes() {
        return String.join(" ", TestGame.pass("simpleclouds:final_composite").target().toString(),
                CLOUDS.cloudTarget.width + "x" + CLOUDS.cloudTarget.height,
                CLOUDS.stormFogTarget.width + "x" + CLOUDS.stormFogTarget.height,
                CLOUDS.getBlurTarget().width + "x" + CLOUDS.getBlurTarget().height,
                CLOUDS.screenSizeWidth + "x" + CLOUDS.screenSizeHeight,
                CLOUDS.stormFogBlitWidth + "x" + CLOUDS.stormFogBlitHeight,
                CLOUDS.stormFogCompositeWidth + "x" + CLOUDS.stormFogCompositeHeight);
    }

    @Test
    void passesAndBuffersFollowTheScaledTarget() {
        IxroroConfig.setMotionAdaptEnabled(false);
        CLIENT.run("frames 2");
        // Composite, cloud target, full-resolution far rain, blur, ScreenSize, blur blit, storm-fog composite.
        assertEquals("Ixroro scaled world 1632x1080 1632x1080 480x270 1920x1080 1632x1080 1920x1080 1632x1080", sizes());
        IxroroConfig.setResolutionEnabled(false);
        CLIENT.run("frames 2");
        IxroroConfig.setResolutionEnabled(true);
        assertEquals("Main 1920x1080 1920x1080 480x270 1920x1080 1920x1080 1920x1080 1920x1080", sizes());
    }
}
