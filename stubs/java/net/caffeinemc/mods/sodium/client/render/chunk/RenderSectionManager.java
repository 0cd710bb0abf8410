// Stand-in for Sodium's section manager: each frame's update tests every section's visibility.
package net.caffeinemc.mods.sodium.client.render.chunk;

import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.client.render.chunk.occlusion.OcclusionCuller;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

/**
 * Counts the sections within range each update; camera, viewport and spectator flag go unused.
 */
public class RenderSectionManager {
    public final List<RenderSection> sections = new ArrayList<>();
    public int visible;

    public void update(Camera camera, Viewport viewport, boolean spectator) {
        float searchDistance = Minecraft.getInstance().options.renderDistanceChunks * 16.0f;
        visible = 0;
        for (RenderSection section : sections) {
            if (OcclusionCuller.isSectionVisible(section, viewport, searchDistance)) visible++;
        }
    }
}
