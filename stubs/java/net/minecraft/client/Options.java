// Stand-in for Minecraft's options: FOV, frame-rate limit, graphics mode, render distance, keys.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(260);
    /** True for Fabulous graphics, whose shader transparency the world render then uses. */
    public boolean fabulousGraphics;
    public int renderDistanceChunks = 12;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }
}
