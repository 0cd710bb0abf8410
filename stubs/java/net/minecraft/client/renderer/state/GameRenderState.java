// Stand-in for Minecraft's extracted per-frame render state.
package net.minecraft.client.renderer.state;

public class GameRenderState {
    public final LevelRenderState levelRenderState = new LevelRenderState();
    public boolean useShaderTransparency;

    /** True under Fabulous graphics, whose transparency passes the world render then runs. */
    public boolean useShaderTransparency() {
        return useShaderTransparency;
    }
}
