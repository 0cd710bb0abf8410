// Stand-in for Sodium's render section: its centre.
package net.caffeinemc.mods.sodium.client.render.chunk;

/**
 * Holds only a section's centre coordinates, fixed when built.
 */
public class RenderSection {
    private final int centerX;
    private final int centerY;
    private final int centerZ;

    public RenderSection(int centerX, int centerY, int centerZ) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getCenterZ() {
        return centerZ;
    }
}
