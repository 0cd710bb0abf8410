// Stand-in for the Minecraft client: the window, options, GUI, renderers, the level and the
// player, and one frame as a tick (player motion, END_CLIENT_TICK handlers) plus a render.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

/**
 * One frame here is a player move, the end-tick handlers and a render, with a fixed partial tick
 * of 1; unlike the real client, a level and a player exist from construction.
 */
public class Minecraft {
    private static Minecraft instance;

    private final Window window;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final GameRenderer gameRenderer;
    public final LevelRenderer levelRenderer;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    public ClientLevel level = new ClientLevel();
    public LocalPlayer player = new LocalPlayer(0, 64, 0);

    public Minecraft(int width, int height) {
        instance = this;
        window = new Window(width, height);
        gameRenderer = new GameRenderer(this, new TextureTarget("Main", width, height, true));
        levelRenderer = new LevelRenderer(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return gameRenderer.mainRenderTarget();
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public void resizeDisplay(int width, int height) {
        window.setSize(width, height);
        gameRenderer.mainRenderTarget().resize(width, height, false);
        SimpleCloudsRenderer.getOptionalInstance().ifPresent(r -> r.onMainWindowResize(width, height));
    }

    /** One frame: a client tick, then a render. */
    public void runTick() {
        tick();
        RenderSystem.getDevice().clearDraws();
        // Per-frame counts are zeroed before rendering, so each frame's totals cover that frame
        // alone.
        levelRenderer.entitiesTested = levelRenderer.entitiesDrawn = levelRenderer.shadowCasters = 0;
        blockEntityRenderDispatcher.drawn = particleEngine.drawn = 0;
        gameRenderer.mainRenderTarget().bindWrite(true);
        gameRenderer.render(deltaTracker);
    }

    public void tick() {
        if (player != null) {
            player.tick();
        }
        // Handlers run right after the player moves; no world, entity or network tick happens.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
