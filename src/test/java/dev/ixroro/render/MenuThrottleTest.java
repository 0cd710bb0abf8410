/*
 * Checks menu throttling in a running client and through MenuThrottle's static checks. Behind a
 * throttling screen the world is not redrawn and the cached frame is upscaled again until the
 * interval passes. The tests also cover which screens throttle under each config and how the
 * interval follows the menu FPS. Config changes are set back at the end of each test because the
 * client is shared.
 */
package dev.ixroro.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** Behind pause and options screens the cached frame is presented again. */
class MenuThrottleTest {
    private static final StandInClient CLIENT = TestGame.start();

    static class VideoSettingsScreen extends Screen {
    }

    @Test
    void pauseScreenReusesTheFrameUntilTheIntervalPasses() {
        CLIENT.run("frames 2");
        CLIENT.run("screen pause");
        // This 120 ms frame reuses the cache, so it has no world or hand pass. Its length exceeds
        // the default 100 ms interval, so the next frame redraws the world at full width.
        CLIENT.run("frames 1 120");
        assertEquals(-1, TestGame.worldWidth());
        assertNotNull(TestGame.pass("Ixroro upscale"));
        assertNull(TestGame.pass("hand"));
        CLIENT.run("frames 1");
        assertEquals(1920, TestGame.worldWidth());
        CLIENT.run("screen chat");
        // Chat does not throttle, so both frames draw the world.
        CLIENT.run("frames 2");
        assertEquals(1920, TestGame.worldWidth());
        CLIENT.run("screen none");
    }

    @Test
    void whichScreensThrottle() {
        assertFalse(MenuThrottle.shouldThrottle(null));
        assertFalse(MenuThrottle.shouldThrottle(new ChatScreen()));
        assertFalse(MenuThrottle.shouldThrottle(new DeathScreen()));
        assertTrue(MenuThrottle.shouldThrottle(new PauseScreen()));
        assertTrue(MenuThrottle.shouldThrottle(new OptionsSubScreen() { }));
        assertTrue(MenuThrottle.shouldThrottle(new VideoSettingsScreen()));
        // An inventory screen throttles only when the all-screens option is on, and with the
        // master switch off even the pause screen does not throttle.
        assertFalse(MenuThrottle.shouldThrottle(new InventoryScreen()));
        IxroroConfig.setMenuThrottleAllScreens(true);
        assertTrue(MenuThrottle.shouldThrottle(new InventoryScreen()));
        IxroroConfig.setMenuThrottleAllScreens(false);
        IxroroConfig.setMenuThrottleEnabled(false);
        assertFalse(MenuThrottle.shouldThrottle(new PauseScreen()));
        IxroroConfig.setMenuThrottleEnabled(true);
    }

    @Test
    void intervalFollowsTheMenuFps() {
        // The default of 10 FPS gives 1,000,000,000 / 10 = 100,000,000 ns. A menu FPS of 0 gives
        // Long.MAX_VALUE, so the cached frame is never refreshed.
        assertEquals(100_000_000L, MenuThrottle.intervalNanos());
        IxroroConfig.setMenuThrottleFps(0);
        assertEquals(Long.MAX_VALUE, MenuThrottle.intervalNanos());
        IxroroConfig.setMenuThrottleFps(10);
    }
}
