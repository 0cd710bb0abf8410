// Stand-in for Sodium's config API: what every option keeps (id, name, binding, storage handler);
// tooltip and impact are ignored.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class OptionBuilder<T, B extends OptionBuilder<T, B>> {
    private final Identifier id;
    private Component name;
    private Consumer<T> setter;
    private Supplier<T> getter;
    private StorageEventHandler storageHandler;

    OptionBuilder(Identifier id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    final B self() {
        return (B) this;
    }

    public B setName(Component name) {
        this.name = name;
        return self();
    }

    public B setTooltip(Component tooltip) {
        return self();
    }

    public B setImpact(OptionImpact impact) {
        return self();
    }

    public B setStorageHandler(StorageEventHandler handler) {
        this.storageHandler = handler;
        return self();
    }

    public B setBinding(Consumer<T> setter, Supplier<T> getter) {
        this.setter = setter;
        this.getter = getter;
        return self();
    }

    /** Stand-in only, read by StandInOptions. */
    public Identifier id() {
        return id;
    }

    /** Stand-in only, read by StandInOptions. */
    public Component name() {
        return name;
    }

    /** Stand-in only: the current value, read through the binding, as the screen shows it. */
    public abstract String formatted();

    /**
     * Stand-in only: sets a value written as text through the binding setter, then runs the
     * storage handler. Returns false when the text does not parse.
     */
    public boolean set(String text) {
        T value = parse(text.trim());
        if (value == null) return false;
        setter.accept(value);
        if (storageHandler != null) storageHandler.afterSave();
        return true;
    }

    /** The value the text stands for, or null when it does not parse. */
    abstract T parse(String text);

    T value() {
        return getter.get();
    }
}
