// Stand-in for Sodium's options screen: loads the registered mod options, prints and sets them.
package net.caffeinemc.mods.sodium.client.config;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Text version of the options screen. Values are always read through the option's binding getter
 * and written through its binding setter; the stand-in keeps no values and clamps nothing.
 */
public final class StandInOptions {
    private static final List<ModOptionsBuilder> MODS = new ArrayList<>();

    private StandInOptions() {
    }

    /** Replaces the loaded options with those of every "sodium:config_api_user" entrypoint. */
    public static void load() {
        MODS.clear();
        for (ConfigEntryPoint entryPoint : FabricLoader.getInstance().getEntrypoints("sodium:config_api_user", ConfigEntryPoint.class)) {
            ConfigBuilder builder = new ConfigBuilder();
            entryPoint.registerConfigLate(builder);
            MODS.addAll(builder.modOptions());
        }
    }

    /** Prints every mod, page, group and option with its current formatted value. */
    public static void print(PrintStream out) {
        for (ModOptionsBuilder mod : MODS) {
            out.println(mod.name());
            for (OptionPageBuilder page : mod.pages()) {
                out.println("    " + page.name().getString());
                for (OptionGroupBuilder group : page.groups()) {
                    out.println("        " + group.name().getString());
                    for (OptionBuilder<?, ?> option : group.options()) {
                        out.println("            " + option.name().getString() + " [" + option.id() + "] = " + option.formatted());
                    }
                }
            }
        }
    }

    /** The formatted current value of the option with this path or "namespace:path", or null. */
    public static String formatted(String id) {
        OptionBuilder<?, ?> option = find(id);
        return option == null ? null : option.formatted();
    }

    /**
     * Sets the option with this path or "namespace:path" through its binding setter, then runs its
     * storage handler. Booleans take true/false/on/off, integers a decimal number. Returns false
     * when there is no such option or the value does not parse.
     */
    public static boolean set(String id, String value) {
        OptionBuilder<?, ?> option = find(id);
        return option != null && option.set(value);
    }

    private static OptionBuilder<?, ?> find(String id) {
        for (ModOptionsBuilder mod : MODS) {
            for (OptionPageBuilder page : mod.pages()) {
                for (OptionGroupBuilder group : page.groups()) {
                    for (OptionBuilder<?, ?> option : group.options()) {
                        if (option.id().path().equals(id) || option.id().toString().equals(id)) return option;
                    }
                }
            }
        }
        return null;
    }
}
