package dev.ixroro.core;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Mod-presence check through the Fabric loader.
 */
public final class ModPresence {

	private ModPresence() {
	}

	/** True when every supplied mod id is loaded. */
	public static boolean allPresent(String... modIds) {
		FabricLoader loader = FabricLoader.getInstance();
		// An empty argument list returns true, because there is nothing to check.
		for (String id : modIds) {
			if (!loader.isModLoaded(id)) return false;
		}
		return true;
	}
}
