// Stand-in for one pass of a Minecraft post chain: reads inTarget, draws into outTarget.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.util.Optional;
import java.util.OptionalDouble;

public class PostPass {
    public final String name;
    public final RenderTarget inTarget;
    public final RenderTarget outTarget;

    public PostPass(String name, RenderTarget inTarget, RenderTarget outTarget) {
        this.name = name;
        this.inTarget = inTarget;
        this.outTarget = outTarget;
    }

    public void process() {
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> name, outTarget.getColorTextureView(), Optional.empty(), null, OptionalDouble.empty())) {
            pass.setPipeline(RenderPipelines.POST);
            // Binds only InSampler and no uniforms; Minecraft's post passes bind the inputs and
            // uniforms their effect definition names.
            pass.bindTexture("InSampler", inTarget.getColorTextureView(),
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR));
            pass.draw(3, 1, 0, 0);
        }
    }
}
