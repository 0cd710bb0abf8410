// The stand-in client: starts the stand-in game with the mods a script names, runs the mod's
// client entrypoints (and Sodium's config entrypoints), then runs the script's commands and
// prints what each frame drew. Usage: StandInClient <script>; the game directory is the
// working directory.
package standin.client;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;
import dev.streamline.frame.FpsGovernor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.caffeinemc.mods.sodium.client.config.StandInOptions;
import net.caffeinemc.mods.sodium.client.render.chunk.RenderSection;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;

import standin.loader.StandInLoader;

public final class StandInClient {
    public final Minecraft mc;
    private String backend = "OpenGL";
    private int frame;

    /** Starts the game with the given other mods installed and runs the entrypoints. */
    public StandInClient(Collection<String> mods) {
        // Runs first, so the isModLoaded checks below come after the script's mods are installed.
        StandInLoader.installMods(mods);
        mc = new Minecraft(1920, 1080);
        FabricLoader loader = FabricLoader.getInstance();
        // Simple Clouds' renderer is set up before any client entrypoint runs, and Sodium's
        // options are loaded only after all of them.
        if (loader.isModLoaded("simpleclouds")) SimpleCloudsRenderer.initialize(mc);
        for (ClientModInitializer init : loader.getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
        }
        if (loader.isModLoaded("sodium")) StandInOptions.load();
    }

    public static void main(String[] args) throws IOException {
        Path script = Path.of(args[0]);
        if (!Files.exists(script) && System.getProperty("standin.base") != null) {
            script = Path.of(System.getProperty("standin.base")).resolve(args[0]);
        }
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(script)) {
            // Everything from the first # on is dropped and blank lines are skipped, so "frames 3
            // # warm up" becomes "frames 3".
            int hash = line.indexOf('#');
            String cmd = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (!cmd.isEmpty()) lines.add(cmd);
        }
        List<String> mods = List.of();
        // Only the first command can name mods: "mods sodium iris" gives [sodium, iris], and a
        // bare "mods" gives none.
        if (!lines.isEmpty() && lines.get(0).startsWith("mods")) {
            String[] parts = lines.remove(0).split("\\s+");
            mods = Arrays.asList(parts).subList(1, parts.length);
        }
        StandInClient client = new StandInClient(mods);
        for (String line : lines) {
            client.run(line);
        }
    }

    /** Runs one script command. */
    public void run(String line) {
        // Arguments are read by position, so a missing one throws ArrayIndexOutOfBoundsException
        // and a malformed number throws NumberFormatException, either of which ends the script.
        String[] a = line.trim().split("\\s+");
        System.out.println("> " + line.trim());
        switch (a[0]) {
            case "window" -> mc.resizeDisplay(i(a[1]), i(a[2]));
            case "backend" -> backend = a[1];
            case "graphics" -> mc.options.fabulousGraphics = a[1].equals("fabulous");
            case "player" -> {
                mc.player.setPos(d(a[1]), d(a[2]), d(a[3]));
                mc.player.setRot((float) d(a[4]), (float) d(a[5]));
                // The tick copies the new position into the previous one, so the jump shows no
                // motion between frames, and any walk motion set earlier is added on top.
                mc.player.tick();
            }
            case "walk" -> {
                mc.player.moveX = d(a[1]);
                mc.player.moveZ = d(a[2]);
                mc.player.turnYaw = (float) d(a[3]);
            }
            case "entity" -> {
                Entity e = new Entity(d(a[1]), d(a[2]), d(a[3]));
                e.setGlowingTag(a.length > 4 && a[4].equals("glowing"));
                mc.level.entities.add(e);
            }
            case "blockentity" -> mc.level.blockEntities.add(
                    new BlockEntity(mc.level, new BlockPos(i(a[1]), i(a[2]), i(a[3])), i(a[4])));
            case "particle" -> mc.particleEngine.particles.add(new Particle(d(a[1]), d(a[2]), d(a[3])));
            case "section" -> {
                if (mc.levelRenderer.sectionManager == null) System.out.println("  no sections without Sodium");
                else mc.levelRenderer.sectionManager.sections.add(new RenderSection(i(a[1]), i(a[2]), i(a[3])));
            }
            // A screen name not listed here clears the open screen.
            case "screen" -> mc.gui.screen = switch (a[1]) {
                case "pause" -> new PauseScreen();
                case "options" -> new OptionsScreen();
                case "chat" -> new ChatScreen();
                case "inventory" -> new InventoryScreen();
                default -> null;
            };
            case "press" -> {
                KeyMapping key = mc.options.keyMappings.stream().filter(k -> k.getName().equals(a[1])).findFirst().orElse(null);
                if (key == null) System.out.println("  no key mapping " + a[1]);
                else key.click();
            }
            case "options", "option" -> {
                if (!FabricLoader.getInstance().isModLoaded("sodium")) System.out.println("  Sodium is not installed");
                else if (a[0].equals("options")) StandInOptions.print(System.out);
                else if (!StandInOptions.set(a[1], a[2])) System.out.println("  no option " + a[1] + " taking " + a[2]);
                else System.out.println("  " + a[1] + " = " + StandInOptions.formatted(a[1]));
            }
            case "streamline" -> FpsGovernor.appliedCap = i(a[1]);
            case "frames" -> frames(i(a[1]), a.length > 2 ? i(a[2]) : 0);
            default -> System.out.println("  unknown command " + a[0]);
        }
    }

    /** Runs n frames, each at least ms long, then prints the last one. */
    public void frames(int n, int ms) {
        // The renderer starts at the first frames command, so a backend command after that has no
        // effect.
        if (RenderSystem.tryGetDevice() == null) RenderSystem.initRenderer(backend);
        for (int k = 0; k < n; k++) {
            // Each frame is padded to ms: with ms 50 and a 20 ms tick, it sleeps the remaining 30
            // ms, and with ms 0 it never sleeps.
            long end = System.nanoTime() + ms * 1_000_000L;
            mc.runTick();
            frame++;
            long left = end - System.nanoTime();
            if (left > 0) {
                try {
                    Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
                } catch (InterruptedException e) {
                    // Sets the flag again, so each later sleep throws at once and the remaining
                    // frames run unpadded.
                    Thread.currentThread().interrupt();
                }
            }
        }
        printFrame();
    }

    private void printFrame() {
        List<GpuDevice.Draw> draws = RenderSystem.getDevice().draws();
        String world = draws.stream().filter(d -> d.pass().equals("world")).map(d -> size(d.target().width(), d.target().height()))
                .findFirst().orElse("not drawn");
        System.out.printf("frame %d: world %s, screen %s, projection width world %d hand %d%n", frame, world,
                size(mc.getWindow().getWidth(), mc.getWindow().getHeight()),
                mc.gameRenderer.worldProjectionWidth, mc.gameRenderer.handProjectionWidth);
        for (GpuDevice.Draw d : draws) {
            StringBuilder sb = new StringBuilder("  pass ").append(d.pass()).append(" [").append(d.pipeline())
                    .append("] -> ").append(d.target());
            d.textures().forEach((k, v) -> sb.append(", ").append(k).append('=').append(v));
            for (Map.Entry<String, GpuBuffer> u : d.uniforms().entrySet()) {
                // Each uniform is shown by the bytes remaining in its buffer, not by its values.
                sb.append(", ").append(u.getKey()).append('=').append(u.getValue().contents().remaining()).append(" bytes");
            }
            System.out.println(sb);
        }
        var lr = mc.levelRenderer;
        System.out.printf("  entities drawn %d of %d", lr.entitiesDrawn, lr.entitiesTested);
        System.out.println(FabricLoader.getInstance().isModLoaded("iris") ? ", Iris shadow casters " + lr.shadowCasters : "");
        System.out.printf("  block entities drawn %d of %d, particles drawn %d of %d%n",
                mc.blockEntityRenderDispatcher.drawn, mc.level.blockEntities.size(),
                mc.particleEngine.drawn, mc.particleEngine.particles.size());
        if (lr.sectionManager != null) {
            System.out.printf("  sections visible %d of %d%n", lr.sectionManager.visible, lr.sectionManager.sections.size());
        }
        SimpleCloudsRenderer.getOptionalInstance().ifPresent(c -> System.out.printf(
                "  simple clouds: clouds %s, storm fog %s, blur %s, ScreenSize %s, storm-fog blit %s, composite %s%n",
                size(c.cloudTarget), size(c.stormFogTarget), size(c.getBlurTarget()),
                size(c.screenSizeWidth, c.screenSizeHeight), size(c.stormFogBlitWidth, c.stormFogBlitHeight),
                size(c.stormFogCompositeWidth, c.stormFogCompositeHeight)));
        for (String hud : mc.gameRenderer.lastHud.lines) {
            System.out.println("  hud: " + hud);
        }
    }

    private static String size(RenderTarget t) {
        return size(t.width, t.height);
    }

    private static String size(int w, int h) {
        return w + "x" + h;
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
