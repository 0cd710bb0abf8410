/*
 * Runs one client with Sodium and Iris for the whole class and checks culling against a player at
 * the origin facing +Z. Each test empties the world, places objects by command, renders frames and
 * reads draw counts and culled counters. Config changes are undone right after the frame they
 * affect, before the assertions.
 */
package dev.ixroro.culling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;
import dev.ixroro.core.IxroroState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** Entity, block-entity, particle and (under Sodium) terrain-section culling. */
class CullingTest {
    private static final StandInClient CLIENT = TestGame.start("sodium", "iris");

    @BeforeEach
    void emptyWorld() {
        CLIENT.mc.level.entities.clear();
        CLIENT.mc.level.blockEntities.clear();
        CLIENT.mc.particleEngine.particles.clear();
        CLIENT.mc.levelRenderer.sectionManager.sections.clear();
        CLIENT.run("player 0 64 0 0 0");
    }

    private static void place(String... commands) {
        for (String command : commands) CLIENT.run(command);
    }

    @Test
    void entitiesOffAxisAreCulledButGlowingAndNearOnesAndShadowCastersStay() {
        place("entity 0 64 60", "entity 40 64 40", "entity -40 64 40 glowing", "entity -20 64 20", "entity 0 64 -50");
        CLIENT.run("frames 1");
        // Of five entities, the one ahead, the glowing one and the near one at (-20,20) are drawn.
        // The off-axis one at (40,40) and the one behind at (0,-50) are culled, yet all five still
        // count as shadow casters.
        assertEquals(3, CLIENT.mc.levelRenderer.entitiesDrawn);
        assertEquals(2, IxroroState.culledEntities);
        assertEquals(5, CLIENT.mc.levelRenderer.shadowCasters);
        IxroroConfig.setEdgeDistancePercent(100);
        CLIENT.run("frames 1");
        IxroroConfig.setEdgeDistancePercent(60);
        // With edge distance at 100% all five are drawn again, and turning culling off has the
        // same result.
        assertEquals(5, CLIENT.mc.levelRenderer.entitiesDrawn);
        IxroroConfig.setCullingEnabled(false);
        CLIENT.run("frames 1");
        IxroroConfig.setCullingEnabled(true);
        assertEquals(5, CLIENT.mc.levelRenderer.entitiesDrawn);
        CLIENT.run("player 0 64 0 0 90"); // looking straight down: no usable azimuth
        CLIENT.run("frames 1");
        assertEquals(5, CLIENT.mc.levelRenderer.entitiesDrawn);
    }

    @Test
    void entityBudgetCapsFarEntitiesOnly() {
        place("entity 0 64 40", "entity 0 64 50", "entity 0 64 60", "entity 5 64 10");
        IxroroConfig.setEntityBudget(1);
        IxroroConfig.setCullEntities(false);
        CLIENT.run("frames 1");
        IxroroConfig.setEntityBudget(0);
        IxroroConfig.setCullEntities(true);
        // With angular entity culling off and a budget of one, two of the four are drawn: the near
        // entity at (5,10) is not limited by the budget, and only one of the three far ones fits.
        assertEquals(2, CLIENT.mc.levelRenderer.entitiesDrawn);
    }

    @Test
    void blockEntitiesUseTheirRenderersScaledDistance() {
        place("blockentity 50 64 10 64", "blockentity 0 64 50 64", "blockentity 20 64 5 64", "blockentity 90 64 10 256");
        CLIENT.run("frames 1");
        // Only one of the four is culled. The last command argument differs per block entity, and
        // the check receives the renderer found by the dispatcher mixin.
        assertEquals(3, CLIENT.mc.blockEntityRenderDispatcher.drawn);
        assertEquals(1, IxroroState.culledBlockEntities);
    }

    @Test
    void particlesCulledByDistanceAngleAndBudget() {
        place("particle 0 65 50", "particle 0 65 120", "particle 60 65 20", "particle 10 65 -10");
        CLIENT.run("frames 1");
        // Four particles at different distances and angles leave two drawn and two counted as
        // culled.
        assertEquals(2, CLIENT.mc.particleEngine.drawn);
        assertEquals(2, IxroroState.culledParticles);
        // Two more particles straight ahead raise the number in range to four against a budget of
        // three.
        place("particle 0 65 40", "particle 0 65 60");
        IxroroConfig.setParticleBudget(3);
        CLIENT.run("frames 1");
        IxroroConfig.setParticleBudget(0);
        assertEquals(3, CLIENT.mc.particleEngine.drawn); // the last one in range is over the budget
    }

    @Test
    void sodiumSectionsCulledOnlyWithTerrainCulling() {
        place("section 0 72 150", "section 120 72 60", "section 40 72 0");
        CLIENT.run("frames 1");
        // Without terrain culling all three sections stay visible, and with it one is hidden. Both
        // Sodium hooks must also report armed.
        assertEquals(3, CLIENT.mc.levelRenderer.sectionManager.visible);
        IxroroConfig.setCullTerrain(true);
        CLIENT.run("frames 1");
        IxroroConfig.setCullTerrain(false);
        assertEquals(2, CLIENT.mc.levelRenderer.sectionManager.visible);
        assertTrue(IxroroState.armedSodiumCapture && IxroroState.armedSodiumSectionCull);
    }
}
