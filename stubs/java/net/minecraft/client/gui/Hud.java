// Stand-in for Minecraft's in-game HUD: the action bar message prints when it is set.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Hud {
    public Component overlayMessage;

    public void setOverlayMessage(Component message, boolean animateColor) {
        overlayMessage = message;
        System.out.println("[action bar] " + message.getString());
    }
}
