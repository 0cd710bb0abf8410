/*
 * Checks RemapMath.solve on its own, with no game running. Each test asserts fields of the
 * returned Remap for one case: the uniform path, the centre-priority path that recuts the
 * projection, the widening forced by the edge stretch limit, or the even, minimum-bounded source
 * sizes.
 */
package dev.ixroro.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The plan the scaled frame is built on. */
class RemapMathTest {
    @Test
    void uniformPathScalesEvenlyWithoutRecut() {
        // Uniform path: 1920 × 0.6 = 1152 and 1080 × 0.75 = 810, and the field of view keeps its
        // full scale.
        RemapMath.Remap r = RemapMath.solve(1920, 1080, 0.6, 0.75, false, 40, 15, 2.0);
        assertTrue(r.uniform());
        assertEquals(1152, r.srcW());
        assertEquals(810, r.srcH());
        assertEquals(1.0f, r.fovTanScale());
        // A near-full request takes the uniform path even with centre priority.
        assertTrue(RemapMath.solve(1920, 1080, 0.9995, 1.0, true, 40, 15, 2.0).uniform());
    }

    @Test
    void centerPriorityKeepsCenterAndRecutsProjection() {
        // 1920 × 0.9 = 1728, and the field-of-view tangent scale follows the same 0.9.
        RemapMath.Remap r = RemapMath.solve(1920, 1080, 0.9, 1.0, true, 40, 15, 2.0);
        assertFalse(r.uniform());
        assertFalse(r.stretchLimited());
        assertEquals(1728, r.srcW());
        assertEquals(0.2f, r.centerHalf());
        assertEquals(0.075f, r.falloffHalf());
        // T = c + (0.5 - c) * (1 + rho) / 2 lands the edge on the realized target.
        assertEquals(r.targetHalf(), r.centerHalf() + (0.5f - r.centerHalf()) * (1 + r.rhoEdge()) / 2, 1e-6);
        assertEquals(0.9f, r.fovTanScale(), 1e-6);
    }

    @Test
    void stretchLimitWidensTheRequest() {
        // A 0.4 request comes back at 1632 = 1920 × 0.85. The identity checked in the previous
        // test, with c = 0.2 and rho = 0.5, gives 0.2 + 0.3 × 0.75 = 0.425, and twice that is
        // 0.85.
        RemapMath.Remap r = RemapMath.solve(1920, 1080, 0.4, 1.0, true, 40, 15, 2.0);
        assertTrue(r.stretchLimited());
        assertEquals(0.5f, r.rhoEdge(), 1e-6);
        assertEquals(1632, r.srcW());
        assertEquals(2.0, r.edgeStretch(), 1e-6);
    }

    @Test
    void sizesAreEvenAndNeverBelowTheMinimums() {
        RemapMath.Remap r = RemapMath.solve(1001, 1001, 0.5, 0.5, false, 40, 15, 2.0);
        // 1001 × 0.5 = 500.5 is expected as the even 500.
        assertEquals(500, r.srcW());
        assertEquals(500, r.srcH());
        RemapMath.Remap tiny = RemapMath.solve(400, 200, 0.25, 0.25, false, 40, 15, 2.0);
        // 400 × 0.25 = 100 and 200 × 0.25 = 50 are lifted to 320 and 240.
        assertEquals(320, tiny.srcW());
        assertEquals(240, tiny.srcH());
    }
}
