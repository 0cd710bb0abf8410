// Stand-in for Fabric Loader's API: the game directories, installed mods and entrypoints.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

import standin.loader.StandInLoader;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return StandInLoader.INSTANCE;
    }

    /** The working directory, absolute. */
    Path getGameDir();

    /** {@code <gameDir>/config}. */
    Path getConfigDir();

    boolean isModLoaded(String id);

    /** New instances of the classes listed under {@code entrypoints.<key>} in fabric.mod.json, in order. */
    <T> List<T> getEntrypoints(String key, Class<T> type);
}
