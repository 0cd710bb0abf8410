// Stand-in for Sodium's config API: an on/off option bound to a getter and setter.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.Locale;

import net.minecraft.resources.Identifier;

/** The default value is ignored. */
public final class BooleanOptionBuilder extends OptionBuilder<Boolean, BooleanOptionBuilder> {
    BooleanOptionBuilder(Identifier id) {
        super(id);
    }

    public BooleanOptionBuilder setDefaultValue(boolean value) {
        return this;
    }

    @Override
    public String formatted() {
        return value() ? "On" : "Off";
    }

    /** True/false or on/off, in any case. */
    @Override
    Boolean parse(String text) {
        return switch (text.toLowerCase(Locale.ROOT)) {
            case "true", "on" -> true;
            case "false", "off" -> false;
            default -> null;
        };
    }
}
