// Stand-in for Fabric Loader: answers FabricLoader from the class path's fabric.mod.json and the installed mod ids.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

public final class StandInLoader implements FabricLoader {

    public static final StandInLoader INSTANCE = new StandInLoader();

    private static JsonObject modJson;
    private static final Set<String> installedMods = new CopyOnWriteArraySet<>();

    private StandInLoader() {
    }

    /** Marks other mods (by id) as installed; the stand-in client calls this with its script's {@code mods} line. */
    public static void installMods(Collection<String> ids) {
        installedMods.addAll(ids);
    }

    /** The mod's fabric.mod.json from the class path, read once. */
    static synchronized JsonObject modJson() {
        if (modJson == null) {
            try (InputStream in = StandInLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
                if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    modJson = JsonParser.parseReader(reader).getAsJsonObject();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return modJson;
    }

    @Override
    public Path getGameDir() {
        return Path.of("").toAbsolutePath();
    }

    @Override
    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    @Override
    public boolean isModLoaded(String id) {
        // Ids named to installMods count as loaded without any code behind them; Fabric Loader
        // reports only mods it has loaded.
        return id.equals(modJson().get("id").getAsString()) || installedMods.contains(id);
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        JsonObject entrypoints = modJson().getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(key)) return result;
        // Takes entrypoints from this mod only, as plain class names; Fabric Loader gathers every
        // mod's and also accepts adapter objects and field or method references.
        for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
            String className = entry.getAsString();
            try {
                Class<?> cls = Class.forName(className, true, StandInLoader.class.getClassLoader());
                result.add(type.cast(cls.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create entrypoint " + key + ": " + className, e);
            }
        }
        return result;
    }
}
