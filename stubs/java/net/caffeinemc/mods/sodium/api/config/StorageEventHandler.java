// Stand-in for Sodium's config API: the callback run after an option's value is stored.
package net.caffeinemc.mods.sodium.api.config;

@FunctionalInterface
public interface StorageEventHandler {
    void afterSave();
}
