// Stand-in for Sodium's options screen: loads the registered mod options, prints and sets them.
package net.caffeinemc.mods.sodium.client.config;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.structure.BooleanOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.IntegerOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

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
                    for (Object option : group.options()) {
                        out.println("            " + nameOf(option) + " [" + idOf(option) + "] = " + format(option));
                    }
                }
            }
        }
    }

    /** The formatted current value of the option with this path or "namespace:path", or null. */
    public static String formatted(String id) {
        Object option = find(id);
        return option == null ? null : format(option);
    }

    /**
     * Sets the option with this path or "namespace:path" through its binding setter, then runs its
     * storage handler. Booleans take true/false/on/off, integers a decimal number. Returns false
     * when there is no such option or the value does not parse.
     */
    public static boolean set(String id, String value) {
        Object option = find(id);
        StorageEventHandler handler;
        if (option instanceof BooleanOptionBuilder b) {
            Boolean parsed = parseBoolean(value);
            if (parsed == null) return false;
            b.setter().accept(parsed);
            handler = b.storageHandler();
        } else if (option instanceof IntegerOptionBuilder i) {
            int parsed;
            try {
                parsed = Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return false;
            }
            i.setter().accept(parsed);
            handler = i.storageHandler();
        } else {
            return false;
        }
        if (handler != null) handler.afterSave();
        return true;
    }

    private static Object find(String id) {
        for (ModOptionsBuilder mod : MODS) {
            for (OptionPageBuilder page : mod.pages()) {
                for (OptionGroupBuilder group : page.groups()) {
                    for (Object option : group.options()) {
                        Identifier optionId = idOf(option);
                        if (optionId.path().equals(id) || optionId.toString().equals(id)) return option;
                    }
                }
            }
        }
        return null;
    }

    private static Boolean parseBoolean(String value) {
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "true":
            case "on":
                return true;
            case "false":
            case "off":
                return false;
            default:
                return null;
        }
    }

    private static String format(Object option) {
        if (option instanceof BooleanOptionBuilder b) {
            return b.getter().get() ? "On" : "Off";
        }
        IntegerOptionBuilder i = (IntegerOptionBuilder) option;
        int value = i.getter().get();
        return i.valueFormatter() == null ? Integer.toString(value) : i.valueFormatter().format(value).getString();
    }

    private static Identifier idOf(Object option) {
        return option instanceof BooleanOptionBuilder b ? b.id() : ((IntegerOptionBuilder) option).id();
    }

    private static String nameOf(Object option) {
        return option instanceof BooleanOptionBuilder b ? b.name().getString() : ((IntegerOptionBuilder) option).name().getString();
    }
}
