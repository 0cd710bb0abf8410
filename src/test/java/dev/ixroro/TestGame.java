package dev.ixroro;

import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.client.StandInClient;

/** Starts the woven stand-in game for a test class (one JVM per class) and reads its last frame. */
public final class TestGame {
    public static final Path CONFIG = Path.of("config", "ixroro.json");

    /** Starts the client on a fresh config with the given other mods installed. */
    public static StandInClient start(String... mods) {
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new StandInClient(List.of(mods));
    }

    /** The last frame's draw of the given pass, or null. */
    public static GpuDevice.Draw pass(String name) {
        return RenderSystem.getDevice().draws().stream().filter(d -> d.pass().equals(name)).findFirst().orElse(null);
    }

    /** Width of the target the last frame drew the world into; -1 when the world was not drawn. */
    public static int worldWidth() {
        GpuDevice.Draw world = pass("world");
        return world == null ? -1 : world.target().width();
    }

    private TestGame() {
    }
}
