/*
 * Writes a partial config with out-of-range values and a null section before init. It then checks
 * that loading clamps values, fills missing keys with defaults and rewrites the file, and that
 * setters clamp and save at once. Both tests share the config loaded here.
 */
package dev.ixroro.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ixroro.TestGame;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loading an incomplete, out-of-range file, and setters persisting. */
class ConfigFileTest {
    @BeforeAll
    static void writeIncompleteFile() throws Exception {
        Files.createDirectories(TestGame.CONFIG.getParent());
        // Each entry covers one case: 10 is below the horizontal minimum, false must be kept,
        // culling is null, strength 500 is above range, and menu FPS is negative.
        Files.writeString(TestGame.CONFIG, "{\"resolution\": {\"horizontalScalePercent\": 10, \"centerPriority\": false},"
                + " \"culling\": null, \"motionAdaptation\": {\"strengthPercent\": 500}, \"menuThrottle\": {\"worldFps\": -3}}");
        IxroroConfig.init();
    }

    private static JsonObject file() throws Exception {
        return JsonParser.parseString(Files.readString(TestGame.CONFIG)).getAsJsonObject();
    }

    @Test
    void loadKeepsValuesClampsAndFillsDefaults() throws Exception {
        // 10 is raised to 25 and 500 is lowered to 100. The -3 FPS becomes 0, and the null culling
        // section falls back to defaults, so entity culling is on.
        assertEquals(25, IxroroConfig.horizontalScalePercent());
        assertFalse(IxroroConfig.centerPriority());
        assertEquals(100, IxroroConfig.verticalScalePercent());
        assertEquals(100, IxroroConfig.motionStrengthPercent());
        assertEquals(0, IxroroConfig.menuThrottleFps());
        assertTrue(IxroroConfig.cullEntities());
        assertTrue(IxroroConfig.simpleCloudsFullResRain());
        // Loading rewrites the file, so the clamped 25 and every section that was missing now
        // appear with default values.
        JsonObject json = file();
        assertEquals(25, json.getAsJsonObject("resolution").get("horizontalScalePercent").getAsInt());
        assertTrue(json.getAsJsonObject("resolution").get("simpleCloudsFullResRain").getAsBoolean());
        assertEquals(60, json.getAsJsonObject("culling").get("centerConePercent").getAsInt());
        assertEquals(90, json.getAsJsonObject("dynamicResolution").get("targetFps").getAsInt());
        assertFalse(json.getAsJsonObject("debug").get("overlay").getAsBoolean());
    }

    @Test
    void settersClampAndPersist() throws Exception {
        IxroroConfig.setCenterPercent(95);
        IxroroConfig.setParticleBudget(-1);
        IxroroConfig.setCullTerrain(true);
        JsonObject json = file();
        // The file already shows 95 capped to 90 and -1 raised to 0, with no separate save call.
        assertEquals(90, json.getAsJsonObject("resolution").get("centerPercent").getAsInt());
        assertEquals(0, json.getAsJsonObject("culling").get("particleBudget").getAsInt());
        assertTrue(json.getAsJsonObject("culling").get("terrain").getAsBoolean());
    }
}
