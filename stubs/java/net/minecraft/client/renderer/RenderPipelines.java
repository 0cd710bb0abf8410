// Stand-in for Minecraft's built-in render pipelines, the ones the stand-in game draws with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.BindGroupLayout;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline SOLID = vanilla("pipeline/solid", "core/terrain");
    public static final RenderPipeline POST = vanilla("pipeline/post", "post/blit");
    public static final RenderPipeline TRACY_BLIT = RenderPipeline.builder()
            .withLocation(Identifier.fromNamespaceAndPath("minecraft", "pipeline/tracy_blit"))
            .withVertexShader("core/screenquad")
            .withFragmentShader(Identifier.fromNamespaceAndPath("minecraft", "core/blit_screen"))
            .withBindGroupLayout(BindGroupLayout.builder().withSampler("InSampler").build())
            .build();

    private static RenderPipeline vanilla(String location, String fragment) {
        // Sets only location and fragment shader; Minecraft's pipelines also name a vertex shader,
        // vertex format and draw mode.
        return RenderPipeline.builder()
                .withLocation(Identifier.fromNamespaceAndPath("minecraft", location))
                .withFragmentShader(Identifier.fromNamespaceAndPath("minecraft", fragment))
                .build();
    }

    private RenderPipelines() {
    }
}
