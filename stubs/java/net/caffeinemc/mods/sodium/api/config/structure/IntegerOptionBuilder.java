// Stand-in for Sodium's config API: a numeric option bound to a getter and setter.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.option.ControlValueFormatter;
import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Keeps the id, name, formatter, binding and storage handler; tooltip, range, impact and default
 * are ignored, so the stand-in never clamps.
 */
public final class IntegerOptionBuilder {
    private final Identifier id;
    private Component name;
    private ControlValueFormatter valueFormatter;
    private Consumer<Integer> setter;
    private Supplier<Integer> getter;
    private StorageEventHandler storageHandler;

    IntegerOptionBuilder(Identifier id) {
        this.id = id;
    }

    public IntegerOptionBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public IntegerOptionBuilder setTooltip(Component tooltip) {
        return this;
    }

    public IntegerOptionBuilder setRange(int min, int max, int step) {
        return this;
    }

    public IntegerOptionBuilder setDefaultValue(int value) {
        return this;
    }

    public IntegerOptionBuilder setImpact(OptionImpact impact) {
        return this;
    }

    public IntegerOptionBuilder setValueFormatter(ControlValueFormatter formatter) {
        this.valueFormatter = formatter;
        return this;
    }

    public IntegerOptionBuilder setStorageHandler(StorageEventHandler handler) {
        this.storageHandler = handler;
        return this;
    }

    public IntegerOptionBuilder setBinding(Consumer<Integer> setter, Supplier<Integer> getter) {
        this.setter = setter;
        this.getter = getter;
        return this;
    }

    /** Stand-in only, read by StandInOptions. */
    public Identifier id() {
        return id;
    }

    /** Stand-in only, read by StandInOptions. */
    public Component name() {
        return name;
    }

    /** Stand-in only, read by StandInOptions; null when none was set. */
    public ControlValueFormatter valueFormatter() {
        return valueFormatter;
    }

    /** Stand-in only, read by StandInOptions. */
    public Consumer<Integer> setter() {
        return setter;
    }

    /** Stand-in only, read by StandInOptions. */
    public Supplier<Integer> getter() {
        return getter;
    }

    /** Stand-in only, read by StandInOptions; null when none was set. */
    public StorageEventHandler storageHandler() {
        return storageHandler;
    }
}
