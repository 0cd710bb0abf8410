// Stand-in for Minecraft's ProgressScreen.
package net.minecraft.client.gui.screens;

public class ProgressScreen extends Screen {
}
