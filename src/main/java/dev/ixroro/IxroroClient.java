/*
 * Client-side entry point that, when constructed, registers a config screen factory, a key-mapping
 * registration listener, and listeners for client ticks and GUI rendering.
 */
package dev.ixroro;

import dev.ixroro.client.DebugOverlay;
import dev.ixroro.client.Keybinds;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "ixroro", dist = Dist.CLIENT)
public final class IxroroClient {
    public IxroroClient(IEventBus modBus, ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // Key mapping registration is a mod-bus event, while the tick and render listeners go on
        // the game-wide NeoForge bus where those events fire.
        modBus.addListener(Keybinds::onRegisterKeyMappings);
        NeoForge.EVENT_BUS.addListener(Keybinds::onClientTick);
        NeoForge.EVENT_BUS.addListener(DebugOverlay::onRenderGui);
    }
}
