// Stand-in for Minecraft's options sub-screen base.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.gui.screens.Screen;

public abstract class OptionsSubScreen extends Screen {
}
