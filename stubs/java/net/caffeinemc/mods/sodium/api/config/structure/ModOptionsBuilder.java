// Stand-in for Sodium's config API: one mod's entry in the options screen, a list of pages.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class ModOptionsBuilder {
    private final List<OptionPageBuilder> pages = new ArrayList<>();
    private String name;

    ModOptionsBuilder() {
    }

    public ModOptionsBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /** Accepted and ignored: the stand-in shows no icons. */
    public ModOptionsBuilder setNonTintedIcon(Identifier texture) {
        return this;
    }

    public ModOptionsBuilder addPage(OptionPageBuilder page) {
        pages.add(page);
        return this;
    }

    /** Stand-in only, read by StandInOptions. */
    public String name() {
        return name;
    }

    /** Stand-in only, read by StandInOptions. */
    public List<OptionPageBuilder> pages() {
        return List.copyOf(pages);
    }
}
