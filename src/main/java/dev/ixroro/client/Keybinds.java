package dev.ixroro.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.ixroro.core.IxroroConfig;
import dev.ixroro.core.IxroroState;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Runtime keybinds (all unbound by default):
 *
 * <ul>
 *   <li>a hard ON/OFF of the whole mod,</li>
 *   <li>a zone visualization view (green = full res, yellow = falloff,
 *       red = upscaled),</li>
 *   <li>a toggle for the debug overlay.</li>
 * </ul>
 */
public final class Keybinds {
    /** Our own keybind category. */
    private static final KeyMapping.Category CATEGORY =
        KeyMapping.Category.register(Identifier.fromNamespaceAndPath("ixroro", "ixroro"));

    /**
     * InputConstants.UNKNOWN leaves the key unbound until the player assigns one.
     */
    public static final KeyMapping TOGGLE_MASTER = new KeyMapping(
        "key.ixroro.toggleMaster", InputConstants.UNKNOWN.getValue(), CATEGORY);

    public static final KeyMapping TOGGLE_ZONES = new KeyMapping(
        "key.ixroro.toggleZones", InputConstants.UNKNOWN.getValue(), CATEGORY);

    public static final KeyMapping TOGGLE_OVERLAY = new KeyMapping(
        "key.ixroro.toggleOverlay", InputConstants.UNKNOWN.getValue(), CATEGORY);

    public static void register() {
        KeyMappingHelper.registerKeyMapping(TOGGLE_MASTER);
        KeyMappingHelper.registerKeyMapping(TOGGLE_ZONES);
        KeyMappingHelper.registerKeyMapping(TOGGLE_OVERLAY);
    }

    public static void onClientTick(Minecraft mc) {
        // The loop drains every press queued since the last tick, so two presses in one tick flip
        // the flag twice and leave it unchanged.
        while (TOGGLE_MASTER.consumeClick()) {
            IxroroState.masterEnabled = !IxroroState.masterEnabled;
            actionBar("Ixroro " + (IxroroState.masterEnabled ? "ON" : "OFF"));
        }
        while (TOGGLE_ZONES.consumeClick()) {
            IxroroState.zoneDebug = !IxroroState.zoneDebug;
            actionBar("Ixroro zone view "
                + (IxroroState.zoneDebug ? "ON (green=full res, yellow=falloff, red=upscaled)" : "OFF"));
        }
        while (TOGGLE_OVERLAY.consumeClick()) {
            // The overlay flag lives in IxroroConfig, while the other two toggles flip IxroroState
            // fields. It is read back after setting so the message matches the stored value.
            IxroroConfig.setDebugOverlay(!IxroroConfig.debugOverlay());
            actionBar("Ixroro debug overlay " + (IxroroConfig.debugOverlay() ? "ON" : "OFF"));
        }
    }

    private static void actionBar(String text) {
        Minecraft mc = Minecraft.getInstance();
        // With no player the toggle still takes effect; only the message is dropped.
        if (mc.player != null) {
            mc.gui.hud.setOverlayMessage(Component.literal(text), false);
        }
    }

    private Keybinds() {
    }
}
