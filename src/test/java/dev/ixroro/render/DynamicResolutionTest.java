/*
 * Tests dynamic resolution in a running client, where slow frames shrink the world width, and
 * directly, by timing calls to onLiveWorldFrame with sleeps. The Streamline-loaded client and the
 * config are shared, so reset restores the applied cap, the framerate limit, the enabled switch
 * and the floor after each test.
 */
package dev.ixroro.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;
import dev.streamline.frame.FpsGovernor;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** Dynamic resolution, its step and floor, inert under Streamline's cap. */
class DynamicResolutionTest {
    private static final StandInClient CLIENT = TestGame.start("streamline");

    /** Feeds a fresh controller two frames 30 ms apart (about 33 fps) and returns it. */
    private static DynamicResolution slowFrames() throws InterruptedException {
        DynamicResolution drs = new DynamicResolution();
        drs.onLiveWorldFrame();
        Thread.sleep(30);
        drs.onLiveWorldFrame();
        return drs;
    }

    @AfterEach
    void reset() {
        FpsGovernor.appliedCap = 0;
        Minecraft.getInstance().options.framerateLimit().set(260);
        IxroroConfig.setDrsEnabled(false);
        IxroroConfig.setDrsMinHorizontalScalePercent(50);
    }

    @Test
    void slowFramesLowerTheWorldWidth() {
        IxroroConfig.setDrsEnabled(true);
        IxroroConfig.setDrsTargetFps(240);
        // Four frames at 20 ms each, about 50 fps, fall well short of the 240 target, so the world
        // is drawn narrower than the native 1920.
        CLIENT.run("frames 4 20");
        assertTrue(TestGame.worldWidth() < 1920, "world width " + TestGame.worldWidth());
    }

    @Test
    void stepsDownOnceAndStopsAtTheFloor() throws InterruptedException {
        IxroroConfig.setDrsEnabled(true);
        DynamicResolution drs = slowFrames();
        // One slow sample lowers the multiplier by a single 0.05 step, from 1.0 to 0.95.
        assertEquals(0.95, drs.multiplier(), 1e-9);
        assertTrue(drs.active());
        // With the floor equal to the configured scale there is no room to step down, so a fresh
        // controller stays at 1.0. Disabling DRS then reports 1.0 and inactive even for the
        // controller that had stepped down.
        IxroroConfig.setDrsMinHorizontalScalePercent(IxroroConfig.horizontalScalePercent());
        assertEquals(1.0, slowFrames().multiplier(), 1e-9);
        IxroroConfig.setDrsEnabled(false);
        assertEquals(1.0, drs.multiplier(), 1e-9);
        assertFalse(drs.active());
    }

    @Test
    void recoversAtAFrameRateLimit() throws InterruptedException {
        IxroroConfig.setDrsEnabled(true);
        Minecraft.getInstance().options.framerateLimit().set(60);
        DynamicResolution drs = slowFrames();
        assertEquals(0.95, drs.multiplier(), 1e-9);
        // A frame under Streamline's cap clears the timing; after the interval, one 16 ms frame
        // (62 fps, under 110% of the pulled target 58) raises the multiplier back.
        FpsGovernor.appliedCap = 60;
        drs.onLiveWorldFrame();
        FpsGovernor.appliedCap = 0;
        Thread.sleep(1_000);
        drs.onLiveWorldFrame();
        Thread.sleep(16);
        drs.onLiveWorldFrame();
        assertEquals(1.0, drs.multiplier(), 1e-9);
    }

    @Test
    void inertUnderStreamlineCap() throws InterruptedException {
        IxroroConfig.setDrsEnabled(true);
        FpsGovernor.appliedCap = 60;
        DynamicResolution drs = slowFrames();
        // Under an applied Streamline cap the frames are ignored: there is no step and no measured
        // fps.
        assertEquals(1.0, drs.multiplier(), 1e-9);
        assertEquals(0.0, drs.measuredFps());
    }
}
