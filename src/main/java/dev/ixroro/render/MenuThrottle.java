package dev.ixroro.render;

import dev.ixroro.core.IxroroConfig;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

/**
 * Caps how often the scaled world is re-rendered while a GUI screen is open; in between, the
 * last scaled frame is presented again. No-op with no screen open.
 */
final class MenuThrottle {

    /** True if world frames may be reused while this screen is open. */
    static boolean shouldThrottle(Screen screen) {
        // With no screen, or with throttling disabled, every frame renders live.
        if (screen == null || !IxroroConfig.menuThrottleEnabled()) return false;
        // Chat, death, progress and level-loading screens are never throttled.
        if (screen instanceof ChatScreen || screen instanceof DeathScreen
                || screen instanceof ProgressScreen || screen instanceof LevelLoadingScreen) {
            return false;
        }
        // Vanilla pause and options screens are always throttled once the setting is on.
        if (screen instanceof PauseScreen || screen instanceof OptionsScreen
                || screen instanceof OptionsSubScreen) {
            return true;
        }
        // Options screens are caught by name so addon screens follow too; everything else
        // only on the all-screens setting.
        String name = screen.getClass().getSimpleName();
        // A case-sensitive substring match on the simple class name; anonymous classes have an
        // empty simple name and never match here.
        if (name.contains("Options") || name.contains("Settings") || name.contains("Config")) {
            return true;
        }
        return IxroroConfig.menuThrottleAllScreens();
    }

    /** The configured refresh interval in nanos ({@code Long.MAX_VALUE} when the fps is not positive). */
    static long intervalNanos() {
        int fps = IxroroConfig.menuThrottleFps();
        // Zero or negative fps means the interval never elapses, so a matching cached frame can be
        // reused indefinitely.
        if (fps <= 0) return Long.MAX_VALUE;
        // E.g. 30 fps gives 33,333,333 ns.
        return 1_000_000_000L / fps;
    }

    private MenuThrottle() {
    }
}
