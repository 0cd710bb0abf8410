// Stand-in for Minecraft's level renderer: binds the main target (no viewport set), draws the
// world, runs Sodium's section pass, Iris' shadow pass, entities, block entities, particles and
// Simple Clouds' passes where those mods are installed, and counts what it drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import java.util.Optional;
import java.util.OptionalDouble;

import net.caffeinemc.mods.sodium.client.render.chunk.RenderSectionManager;
import net.caffeinemc.mods.sodium.client.render.viewport.Viewport;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.shadows.ShadowRenderingState;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class LevelRenderer {
    private final Minecraft minecraft;
    /** Sodium's section manager when Sodium is installed, else null. */
    public final RenderSectionManager sectionManager;
    private final Frustum frustum = new Frustum();
    public int entitiesTested;
    public int entitiesDrawn;
    public int shadowCasters;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.sectionManager = FabricLoader.getInstance().isModLoaded("sodium") ? new RenderSectionManager() : null;
    }

    public void renderLevel(DeltaTracker deltaTracker, Camera camera, Matrix4f projection) {
        RenderTarget target = minecraft.getMainRenderTarget();
        target.bindWrite(false);
        try (RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
                () -> "world", target.getColorTextureView(), Optional.empty(), null, OptionalDouble.empty())) {
            pass.setPipeline(RenderPipelines.SOLID);
            // One fixed three-vertex draw stands for all terrain, where Minecraft draws chunk
            // sections layer by layer.
            pass.draw(3, 1, 0, 0);
        }
        if (sectionManager != null) {
            sectionManager.update(camera, new Viewport(), false);
        }
        Vec3 cam = camera.getPosition();
        if (FabricLoader.getInstance().isModLoaded("iris")) {
            ShadowRenderingState.setRendering(true);
            for (Entity e : minecraft.level.entities) {
                if (minecraft.entityRenderDispatcher.shouldRender(e, frustum, cam.x, cam.y, cam.z)) shadowCasters++;
            }
            ShadowRenderingState.setRendering(false);
        }
        for (Entity e : minecraft.level.entities) {
            entitiesTested++;
            if (minecraft.entityRenderDispatcher.shouldRender(e, frustum, cam.x, cam.y, cam.z)) entitiesDrawn++;
        }
        for (BlockEntity be : minecraft.level.blockEntities) {
            minecraft.blockEntityRenderDispatcher.render(be, cam);
        }
        minecraft.particleEngine.render();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        SimpleCloudsRenderer.getOptionalInstance().ifPresent(
                clouds -> clouds.render(new PoseStack(), new Matrix4f(), projection, partialTick, camera));
    }
}
