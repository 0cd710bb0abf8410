package dev.ixroro;

import dev.ixroro.client.DebugOverlay;
import dev.ixroro.client.Keybinds;
import dev.ixroro.core.IxroroConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Fabric client entrypoint: loads the config and registers the keybinds, the tick handler
 * and the HUD handler.
 */
public final class Ixroro implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("ixroro");

    @Override
    public void onInitializeClient() {
        IxroroConfig.init();
        Keybinds.register();
        ClientTickEvents.END_CLIENT_TICK.register(Keybinds::onClientTick);
        HudRenderCallback.EVENT.register(DebugOverlay::onHudRender);
    }
}
