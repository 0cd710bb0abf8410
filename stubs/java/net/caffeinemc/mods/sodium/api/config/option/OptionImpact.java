// Stand-in for Sodium's config API: how much an option affects performance.
package net.caffeinemc.mods.sodium.api.config.option;

public enum OptionImpact {
    LOW,
    MEDIUM,
    HIGH
}
