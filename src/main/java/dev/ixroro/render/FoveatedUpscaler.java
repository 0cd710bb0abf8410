/*
 * Upscales the scaled world color target into a full-size target with one draw through a custom
 * shader pipeline fed by the remap's parameters. The pipeline is compiled once, on first use; if
 * that fails, run returns false for the rest of the session and a shared broken flag is set,
 * leaving callers to use the plain blit. The parameters sit in one uniform buffer that is kept
 * across calls and rebuilt only when the remap, sharpen amount or debug flag changes.
 */
package dev.ixroro.render;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.pipeline.BindGroupLayout;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import dev.ixroro.Ixroro;
import dev.ixroro.core.IxroroState;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.lwjgl.system.MemoryStack;

/**
 * The foveated upscale pass: samples the scaled world target through the remap (see
 * {@code foveated_upscale.fsh}) and writes the full-resolution target.
 */
public final class FoveatedUpscaler {

    /**
     * Three 16-byte std140 rows: the two vec2s fill the first row, then eight 4-byte scalars fill
     * two more, giving 48 bytes.
     */
    private static final int PARAMS_SIZE = 3 * 16;

    /**
     * Built at class load; the sampler and uniform names declared here must match the names that
     * run binds.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(Identifier.fromNamespaceAndPath("ixroro", "pipeline/foveated_upscale"))
            .withVertexShader("core/screenquad")
            .withFragmentShader(Identifier.fromNamespaceAndPath("ixroro", "post/foveated_upscale"))
            .withBindGroupLayout(BindGroupLayout.builder()
                    .withSampler("InSampler")
                    .withUniform("IxroroParams", UniformType.UNIFORM_BUFFER)
                    .build())
            .withPrimitiveTopology(PrimitiveTopology.TRIANGLES)
            .build();

    /**
     * Makes the compile attempt happen only once; pipelineValid keeps its result, so a failed
     * compile is never retried.
     */
    private static boolean pipelineChecked;
    private static boolean pipelineValid;

    /**
     * The uploaded parameter buffer and the inputs it was built from, which ensureParams compares
     * against to skip re-uploading unchanged values.
     */
    private static GpuBuffer paramsBuffer;
    private static RemapMath.Remap paramsRemap;
    private static float paramsSharpen = -1f;
    private static boolean paramsDebug;

    /** Runs the upscale; returns {@code false} (without touching {@code dst}) if it can't. */
    public static boolean run(RenderTarget src, RenderTarget dst, RemapMath.Remap remap,
                              float sharpen, boolean debugZones) {
        // Returning here leaves dst untouched, so the caller can blit instead.
        if (!ensurePipeline()) return false;
        ensureParams(remap, sharpen, debugZones);

        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Ixroro upscale",
                dst.getColorTextureView(), Optional.empty(),
                null, OptionalDouble.empty())) {
            pass.setPipeline(PIPELINE);
            pass.setUniform("IxroroParams", paramsBuffer);
            // Linear filtering blends neighboring source texels, and clamp-to-edge keeps border
            // samples from wrapping to the opposite side.
            pass.bindTexture("InSampler", src.getColorTextureView(),
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR));
            pass.draw(3, 1, 0, 0);
        }
        return true;
    }

    /** Plain blit, used when the upscale pipeline is unavailable. */
    public static void fallbackBlit(RenderTarget src, RenderTarget dst) {
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "Ixroro fallback blit",
                dst.getColorTextureView(), Optional.empty(),
                null, OptionalDouble.empty())) {
            // Vanilla's blit pipeline stretches the source uniformly, so the center-priority
            // remap, sharpen and debug zones are not applied.
            pass.setPipeline(RenderPipelines.TRACY_BLIT);
            // Binds the default uniform blocks the blit pipeline expects.
            RenderSystem.bindDefaultUniforms(pass);
            pass.bindTexture("InSampler", src.getColorTextureView(),
                    RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR));
            pass.draw(3, 1, 0, 0);
        }
    }

    private static boolean ensurePipeline() {
        if (pipelineChecked) return pipelineValid;
        pipelineChecked = true;
        try {
            // An exception during precompile counts as failure, the same as an invalid result.
            pipelineValid = RenderSystem.getDevice().precompilePipeline(PIPELINE).isValid();
        } catch (Exception e) {
            Ixroro.LOGGER.error("[Ixroro] upscale pipeline threw during precompile.", e);
            pipelineValid = false;
        }
        if (pipelineValid) {
            Ixroro.LOGGER.info("[Ixroro] upscale pipeline compiled.");
        } else {
            Ixroro.LOGGER.error(
                    "[Ixroro] upscale pipeline failed to build - render scaling runs on the fallback blit "
                    + "for this session (see errors above).");
            // WorldRenderPhase.planFrame checks this flag and plans no scaled frame while it is
            // set.
            IxroroState.pipelineBroken = true;
        }
        return pipelineValid;
    }

    private static void ensureParams(RemapMath.Remap remap, float sharpen, boolean debugZones) {
        // Remap is a record, so equals compares every component, and a change in any one of them
        // rebuilds the buffer.
        if (paramsBuffer != null && remap.equals(paramsRemap)
                && sharpen == paramsSharpen && debugZones == paramsDebug) {
            return;
        }
        // std140 block of 48 bytes: two vec2s, then eight scalars in declaration order.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            Std140Builder ubo = Std140Builder.onStack(stack, PARAMS_SIZE);
            ubo.putVec2(remap.srcW(), remap.srcH());
            ubo.putVec2(1f / remap.srcW(), 1f / remap.srcH());
            ubo.putFloat(remap.centerHalf());
            ubo.putFloat(remap.falloffHalf());
            ubo.putFloat(remap.rhoEdge());
            ubo.putFloat(remap.targetHalf());
            ubo.putFloat(sharpen);
            // 0 when the remap is uniform, 1 otherwise, which is the opposite sense of the uniform
            // flag.
            ubo.putInt(remap.uniform() ? 0 : 1);
            ubo.putInt(debugZones ? 1 : 0);
            // Pads the last scalar row so the block ends at exactly 48 bytes.
            ubo.putFloat(0f); // _pad
            // The previous buffer is closed before a new one replaces it, so rebuilds don't pile
            // up GPU buffers.
            if (paramsBuffer != null) paramsBuffer.close();
            paramsBuffer = RenderSystem.getDevice().createBuffer(
                    () -> "Ixroro upscale params", 128, ubo.get());
        }
        paramsRemap = remap;
        paramsSharpen = sharpen;
        paramsDebug = debugZones;
    }

    private FoveatedUpscaler() {
    }
}
