// Stand-in for Sodium's config API: a named group of options on a page.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class OptionGroupBuilder {
    // Holds BooleanOptionBuilder and IntegerOptionBuilder instances, in the order added.
    private final List<Object> options = new ArrayList<>();
    private Component name;

    OptionGroupBuilder() {
    }

    public OptionGroupBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public OptionGroupBuilder addOption(BooleanOptionBuilder option) {
        options.add(option);
        return this;
    }

    public OptionGroupBuilder addOption(IntegerOptionBuilder option) {
        options.add(option);
        return this;
    }

    /** Stand-in only, read by StandInOptions. */
    public Component name() {
        return name;
    }

    /** Stand-in only: each element is a BooleanOptionBuilder or an IntegerOptionBuilder. */
    public List<Object> options() {
        return List.copyOf(options);
    }
}
