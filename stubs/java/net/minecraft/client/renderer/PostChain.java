// Stand-in for a Minecraft post-effect chain: passes between the screen target and its own
// intermediate targets, which follow the screen size.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.List;

public class PostChain {
    private final RenderTarget screenTarget;
    private final List<PostPass> passes;

    public PostChain(RenderTarget screenTarget, List<PostPass> passes) {
        this.screenTarget = screenTarget;
        this.passes = passes;
    }

    public RenderTarget screenTarget() {
        return screenTarget;
    }

    public void resize(int width, int height) {
        for (PostPass pass : passes) {
            for (RenderTarget t : new RenderTarget[] {pass.inTarget, pass.outTarget}) {
                if (t != screenTarget && (t.width != width || t.height != height)) t.resize(width, height, false);
            }
        }
    }

    public void process() {
        for (PostPass pass : passes) {
            pass.process();
        }
    }
}
