// Stand-in for Sodium's config API: a numeric option bound to a getter and setter.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.caffeinemc.mods.sodium.api.config.option.ControlValueFormatter;
import net.minecraft.resources.Identifier;

/** Range and default value are ignored, so the stand-in never clamps. */
public final class IntegerOptionBuilder extends OptionBuilder<Integer, IntegerOptionBuilder> {
    private ControlValueFormatter valueFormatter;

    IntegerOptionBuilder(Identifier id) {
        super(id);
    }

    public IntegerOptionBuilder setRange(int min, int max, int step) {
        return this;
    }

    public IntegerOptionBuilder setDefaultValue(int value) {
        return this;
    }

    public IntegerOptionBuilder setValueFormatter(ControlValueFormatter formatter) {
        this.valueFormatter = formatter;
        return this;
    }

    /** Through the value formatter, or the plain number without one. */
    @Override
    public String formatted() {
        int value = value();
        return valueFormatter == null ? Integer.toString(value) : valueFormatter.format(value).getString();
    }

    @Override
    Integer parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
