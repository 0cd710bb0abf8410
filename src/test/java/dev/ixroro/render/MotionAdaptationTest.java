/*
 * Checks that standing still keeps the world at full width while walking shrinks it. It also
 * traces reductionFactor for one tick of motion built from the player's previous and current
 * position and rotation. Config changes carry through the factor test, which ends by setting
 * strength to 40.
 */
package dev.ixroro.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixroro.TestGame;
import dev.ixroro.core.IxroroConfig;

import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;

import standin.client.StandInClient;

/** Motion adaptation, and the reduction factor at its still and moving ends. */
class MotionAdaptationTest {
    private static final StandInClient CLIENT = TestGame.start();

    /** The factor a fresh adaptation commits for one tick's motion. */
    private static double factor(double blocksPerTick, float degreesPerTick) {
        LocalPlayer p = CLIENT.mc.player;
        p.setPos(0, 64, 0);
        p.setRot(0, 0);
        // Previous position and yaw sit one step behind the current ones, so the motion per tick
        // equals the arguments.
        p.xo = -blocksPerTick;
        p.zo = 0;
        p.yRotO = -degreesPerTick;
        p.xRotO = 0;
        return new MotionAdaptation().reductionFactor(CLIENT.mc);
    }

    @Test
    void stillRendersFullSizeAndWalkingScalesDown() {
        CLIENT.run("frames 2");
        assertEquals(1920, TestGame.worldWidth());
        CLIENT.run("walk 0 0.25 0");
        CLIENT.run("frames 30 20");
        CLIENT.run("walk 0 0 0");
        assertTrue(TestGame.worldWidth() < 1920, "walking world width " + TestGame.worldWidth());
    }

    @Test
    void factorRunsFromStillToMovingEnds() {
        assertEquals(0.0, factor(0, 0), 1e-9);
        IxroroConfig.setMotionStillWeakenPercent(30);
        // Standing still gives 0. With 30% still-weakening, a walk below the dead zone gives 0.7.
        assertEquals(0.7, factor(0.02, 0), 1e-9); // under the walking dead zone
        IxroroConfig.setMotionStillWeakenPercent(100);
        // Full motion, by distance or by a 12-degree turn, gives 1.8 at the starting strength and
        // 2.0 once strength is 50%. With adaptation disabled the factor is a neutral 1.0.
        assertEquals(1.8, factor(0.3, 0), 1e-9);
        assertEquals(1.8, factor(0, 12), 1e-9); // a fast turn counts as full motion
        IxroroConfig.setMotionStrengthPercent(50);
        assertEquals(2.0, factor(0.3, 0), 1e-9);
        IxroroConfig.setMotionAdaptEnabled(false);
        assertEquals(1.0, factor(0.3, 0), 1e-9);
        IxroroConfig.setMotionAdaptEnabled(true);
        IxroroConfig.setMotionStrengthPercent(40);
    }
}
