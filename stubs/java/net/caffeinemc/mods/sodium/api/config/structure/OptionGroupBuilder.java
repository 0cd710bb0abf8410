// Stand-in for Sodium's config API: a named group of options on a page.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class OptionGroupBuilder {
    private final List<OptionBuilder<?, ?>> options = new ArrayList<>();
    private Component name;

    OptionGroupBuilder() {
    }

    public OptionGroupBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public OptionGroupBuilder addOption(OptionBuilder<?, ?> option) {
        options.add(option);
        return this;
    }

    /** Stand-in only, read by StandInOptions. */
    public Component name() {
        return name;
    }

    /** Stand-in only, read by StandInOptions: the options in the order added. */
    public List<OptionBuilder<?, ?>> options() {
        return List.copyOf(options);
    }
}
