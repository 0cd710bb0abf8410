// Stand-in for Minecraft's F3 debug screen; the stand-in game never opens it.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    public boolean showDebugScreen() {
        return false;
    }
}
