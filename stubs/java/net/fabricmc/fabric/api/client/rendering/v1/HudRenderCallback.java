// Stand-in for Fabric API's HUD render event.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The invoker passes the same graphics and tracker to each handler in registration order.
 */
@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(handlers -> (graphics, deltaTracker) -> {
        for (HudRenderCallback handler : handlers) handler.onHudRender(graphics, deltaTracker);
    });

    void onHudRender(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
