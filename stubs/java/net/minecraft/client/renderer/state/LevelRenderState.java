// Stand-in for Minecraft's extracted level render state: the section updates still pending.
package net.minecraft.client.renderer.state;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderState {
    public final List<Object> sectionUpdateRenderStates = new ArrayList<>();
}
