// Stand-in for Sodium's config API: an on/off option bound to a getter and setter.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Keeps the id, name, binding and storage handler; tooltip, impact and default are ignored. */
public final class BooleanOptionBuilder {
    private final Identifier id;
    private Component name;
    private Consumer<Boolean> setter;
    private Supplier<Boolean> getter;
    private StorageEventHandler storageHandler;

    BooleanOptionBuilder(Identifier id) {
        this.id = id;
    }

    public BooleanOptionBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public BooleanOptionBuilder setTooltip(Component tooltip) {
        return this;
    }

    public BooleanOptionBuilder setImpact(OptionImpact impact) {
        return this;
    }

    public BooleanOptionBuilder setDefaultValue(boolean value) {
        return this;
    }

    public BooleanOptionBuilder setStorageHandler(StorageEventHandler handler) {
        this.storageHandler = handler;
        return this;
    }

    public BooleanOptionBuilder setBinding(Consumer<Boolean> setter, Supplier<Boolean> getter) {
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

    /** Stand-in only, read by StandInOptions. */
    public Consumer<Boolean> setter() {
        return setter;
    }

    /** Stand-in only, read by StandInOptions. */
    public Supplier<Boolean> getter() {
        return getter;
    }

    /** Stand-in only, read by StandInOptions; null when none was set. */
    public StorageEventHandler storageHandler() {
        return storageHandler;
    }
}
