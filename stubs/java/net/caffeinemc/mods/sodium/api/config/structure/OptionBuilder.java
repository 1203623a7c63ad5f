// Stand-in for Sodium's option builder: one option's id, texts, default, storage handler and the binding that reads and sets it.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.StorageEventHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class OptionBuilder<V, B extends OptionBuilder<V, B>> {
    private final Identifier id;
    private Component name;
    private Component tooltip;
    private V defaultValue;
    private StorageEventHandler storage;
    private Consumer<V> setter;
    private Supplier<V> getter;

    OptionBuilder(Identifier id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setName(Component name) {
        this.name = name;
        return self();
    }

    public B setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return self();
    }

    public B setDefaultValue(V value) {
        this.defaultValue = value;
        return self();
    }

    public B setStorageHandler(StorageEventHandler storage) {
        this.storage = storage;
        return self();
    }

    public B setBinding(Consumer<V> setter, Supplier<V> getter) {
        this.setter = setter;
        this.getter = getter;
        return self();
    }

    public Identifier id() {
        return id;
    }

    public Component name() {
        return name;
    }

    public Component tooltip() {
        return tooltip;
    }

    public V defaultValue() {
        return defaultValue;
    }

    /** The value as the binding reads it now. */
    public V get() {
        return getter.get();
    }

    /** What Sodium's screen does when the player applies a new value: set it through the binding, then tell storage. */
    public void apply(V value) {
        setter.accept(value);
        if (storage != null) {
            storage.afterSave();
        }
    }
}
