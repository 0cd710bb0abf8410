/*
 * Starts one client on a fresh config for the whole class and checks start-up, the three keybinds
 * and the debug overlay. All tests share that client and the static IxroroState, so each test that
 * turns the overlay on turns it off again at its end. Key presses take effect only when the client
 * ticks.
 */
package dev.ixroro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;
import dev.ixroro.core.IxroroState;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** The client entrypoint, the keybinds and the debug overlay. */
class ClientStartTest {
    private static StandInClient client;
    private static boolean configWrittenAtStart;

    @BeforeAll
    static void start() {
        client = TestGame.start();
        // Captured right after start, before any test can write the file, so it shows that
        // start-up itself wrote the config.
        configWrittenAtStart = Files.exists(TestGame.CONFIG);
    }

    @Test
    void startCreatesConfigAndRegistersKeys() throws Exception {
        assertTrue(configWrittenAtStart);
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"horizontalScalePercent\": 70"));
        // The client holds only these mappings, so this checks both which keys exist and the order
        // they were registered in.
        assertEquals(List.of("key.ixroro.toggleMaster", "key.ixroro.toggleZones", "key.ixroro.toggleOverlay"),
                client.mc.options.keyMappings.stream().map(KeyMapping::getName).toList());
    }

    @Test
    void keybindsToggleOnTickWithActionBarMessages() throws Exception {
        client.run("press key.ixroro.toggleMaster");
        client.run("press key.ixroro.toggleZones");
        // Both queued presses apply on this one tick: master goes from on to off, zone view turns
        // on, and the action bar ends up with the zone-view message.
        client.mc.tick();
        assertFalse(IxroroState.masterEnabled);
        assertTrue(IxroroState.zoneDebug);
        assertTrue(client.mc.gui.hud.overlayMessage.getString().startsWith("Ixroro zone view ON"));
        client.run("press key.ixroro.toggleMaster");
        client.run("press key.ixroro.toggleZones");
        client.run("press key.ixroro.toggleOverlay");
        client.mc.tick();
        assertTrue(IxroroState.masterEnabled);
        assertFalse(IxroroState.zoneDebug);
        assertEquals("Ixroro debug overlay ON", client.mc.gui.hud.overlayMessage.getString());
        // The overlay toggle is written to the config file at once, then reset so later tests
        // start with the overlay off.
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"overlay\": true"));
        IxroroConfig.setDebugOverlay(false);
    }

    @Test
    void overlayShowsStateCountersAndArmedHooks() {
        client.run("entity 0 64 40");
        client.run("blockentity 0 64 40 64");
        client.run("particle 0 65 40");
        client.run("frames 2");
        assertTrue(client.mc.gameRenderer.lastHud.lines.isEmpty(), "overlay is off by default");
        IxroroConfig.setDebugOverlay(true);
        client.run("frames 2");
        List<String> hud = client.mc.gameRenderer.lastHud.lines;
        assertEquals("[Ixroro] ON", hud.get(0));
        assertTrue(hud.get(1).startsWith("world 1920x1080 -> screen 1920x1080"), hud.get(1));
        // The one entity and one particle placed ahead of the camera were both drawn, and the same
        // line reports that a cached world frame is ready.
        assertTrue(hud.contains("rendered  entities 1 | particles 1  (cached world frame ready)"), hud.toString());
        // This requires every mixin hook that the overlay tracks to have set its armed flag during
        // these frames.
        assertTrue(hud.stream().noneMatch(l -> l.startsWith("hooks NOT armed")), hud.toString());
        IxroroConfig.setDebugOverlay(false);
    }
}
