/*
 * Starts the client with Sodium present and checks the three pages the mod adds to Sodium's option
 * screen: the printed layout, formatted defaults, and that setting each option through the screen
 * reaches IxroroConfig and the file. The OPTIONS table drives the second test, and its length also
 * fixes how many ixroro options the screen must list.
 */
package dev.ixroro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import net.caffeinemc.mods.sodium.client.config.StandInOptions;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The three pages on Sodium's options screen, each option bound to IxroroConfig. */
class SodiumOptionsTest {
    /** Option id, a new value, and how the option then shows it. */
    private static final String[][] OPTIONS = {
        {"res_enabled", "off", "Off"}, {"res_center_priority", "off", "Off"}, {"res_h_scale", "50", "50%"},
        {"res_v_scale", "80", "80%"}, {"res_center", "30", "30%"}, {"res_max_stretch", "125", "1.25x"},
        {"res_falloff", "0", "0%"}, {"res_sharpen", "70", "70%"}, {"motion_enabled", "off", "Off"},
        {"motion_still", "20", "20%"}, {"motion_strength", "90", "90%"}, {"drs_enabled", "on", "On"},
        {"drs_target", "120", "120 FPS"}, {"drs_min", "35", "35%"}, {"menu_enabled", "off", "Off"},
        {"menu_fps", "0", "Off"}, {"menu_all", "on", "On"}, {"debug_overlay", "on", "On"},
        {"cull_enabled", "off", "Off"}, {"cull_terrain", "on", "On"}, {"cull_entities", "off", "Off"},
        {"cull_block_entities", "off", "Off"}, {"cull_particles", "off", "Off"}, {"cull_cone", "45", "45%"},
        {"cull_edge", "25", "25%"}, {"cull_exp", "3", "x^3"}, {"cull_min", "64", "64 blocks"},
        {"cull_particle_dist", "32", "32 blocks"}, {"cull_entity_budget", "64", "64 entities"},
        {"cull_particle_budget", "512", "512 particles"},
    };

    @BeforeAll
    static void start() {
        TestGame.start("sodium");
    }

    @Test
    void pagesShowFormattedDefaults() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StandInOptions.print(new PrintStream(out, true));
        String screen = out.toString();
        // A dot-all regex requiring the Ixroro heading followed, in order, by the indented
        // Resolution, Auto & Menus and View Culling page lines.
        assertTrue(screen.matches("(?s).*Ixroro\\n +Resolution\\n.*\\n +Auto & Menus\\n.*\\n +View Culling\\n.*"), screen);
        // Every option line carries an [ixroro:id] tag, so the count must equal the 30 rows of
        // OPTIONS.
        assertEquals(OPTIONS.length, screen.lines().filter(l -> l.contains("[ixroro:")).count());
        assertTrue(screen.contains("Max Edge Stretch [ixroro:res_max_stretch] = 2.00x"), screen);
        assertTrue(screen.contains("World FPS Behind Menus [ixroro:menu_fps] = 10 FPS"), screen);
        // These defaults exercise the formatters' special cases: a stretch with two decimals and
        // an x suffix, an FPS count, and a budget shown as Off instead of a number.
        assertTrue(screen.contains("Entity Render Budget [ixroro:cull_entity_budget] = Off"), screen);
    }

    @Test
    void everyOptionIsBoundAndPersists() throws Exception {
        for (String[] o : OPTIONS) {
            // set returns false for an unknown id, so each row first proves the binding exists,
            // then checks the formatted text. For example, menu_fps set to 0 reads Off, and
            // res_max_stretch set to 125 reads 1.25x.
            assertTrue(StandInOptions.set(o[0], o[1]), o[0]);
            assertEquals(o[2], StandInOptions.formatted(o[0]), o[0]);
        }
        assertEquals(50, IxroroConfig.horizontalScalePercent());
        assertEquals(512, IxroroConfig.particleBudget());
        // The drs_min row set 35, which is saved under minHorizontalScalePercent, so this shows
        // the values reached the file and not just the getters.
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"minHorizontalScalePercent\": 35"));
    }
}
