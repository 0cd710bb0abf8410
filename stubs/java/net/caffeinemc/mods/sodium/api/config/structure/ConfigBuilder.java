// Stand-in for Sodium's config API: the factory handed to ConfigEntryPoint.registerConfigLate.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public final class ConfigBuilder {
    private final List<ModOptionsBuilder> modOptions = new ArrayList<>();

    public BooleanOptionBuilder createBooleanOption(Identifier id) {
        return new BooleanOptionBuilder(id);
    }

    public IntegerOptionBuilder createIntegerOption(Identifier id) {
        return new IntegerOptionBuilder(id);
    }

    public OptionPageBuilder createOptionPage() {
        return new OptionPageBuilder();
    }

    public OptionGroupBuilder createOptionGroup() {
        return new OptionGroupBuilder();
    }

    public ModOptionsBuilder registerOwnModOptions() {
        ModOptionsBuilder options = new ModOptionsBuilder();
        modOptions.add(options);
        return options;
    }

    /** Stand-in only: the mod options registered through this builder, read by StandInOptions. */
    public List<ModOptionsBuilder> modOptions() {
        return List.copyOf(modOptions);
    }
}
