// Stand-in for Minecraft's GUI draw list: records the text lines drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    public final List<String> lines = new ArrayList<>();

    public void text(Font font, String text, int x, int y, int color) {
        lines.add(text);
    }
}
