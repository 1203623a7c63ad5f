// Stand-in for Minecraft's cycle button: a button that steps through a list of values, reporting each change.
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends Button {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> label;
    private final boolean onlyValue;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, Builder<T> builder, OnValueChange<T> onValueChange) {
        // Pressed, it steps to the next value.
        super(x, y, width, height, name, button -> ((CycleButton<?>) button).cycle());
        this.name = name;
        this.values = builder.values;
        this.label = builder.label;
        this.onlyValue = builder.onlyValue;
        this.onValueChange = onValueChange;
        setValue(builder.initial);
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<Boolean>(on -> on ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, initial)
                .withValues(List.of(true, false));
    }

    public static <T> Builder<T> builder(Function<T, Component> label, T initial) {
        return new Builder<>(label, initial);
    }

    public T getValue() {
        return value;
    }

    /** Shows the value without reporting a change. */
    public void setValue(T value) {
        this.value = value;
        setMessage(onlyValue ? label.apply(value) : CommonComponents.optionNameValue(name, label.apply(value)));
    }

    /**
     * This always steps forward, whereas Minecraft's cycle button steps backward while Shift is
     * held and also cycles on mouse-wheel scrolling.
     */
    private void cycle() {
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final Function<T, Component> label;
        private final T initial;
        private List<T> values;
        private boolean onlyValue;

        private Builder(Function<T, Component> label, T initial) {
            this.label = label;
            this.initial = initial;
            this.values = List.of(initial);
        }

        public Builder<T> withValues(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public Builder<T> displayOnlyValue() {
            this.onlyValue = true;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, this, onValueChange);
        }
    }
}
