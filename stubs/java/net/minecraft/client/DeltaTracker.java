// Stand-in for Minecraft's frame timing handle; the stand-in game renders whole ticks.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return 1.0f;
    }
}
