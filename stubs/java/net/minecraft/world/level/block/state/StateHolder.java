// Stand-in for Minecraft's state holder: an owner (a block or a fluid) with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<O, S> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) value;
    }

    public <T extends Comparable<T>> T getValueOrElse(Property<T> property, T fallback) {
        return hasProperty(property) ? getValue(property) : fallback;
    }

    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        if (!hasProperty(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Looks the state up in the definition's map, where Minecraft reads it from a table built
        // along with the states.
        return definition.state(changed);
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return owner.toString();
        return owner + values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().toString().toLowerCase())
                .collect(Collectors.joining(",", "[", "]"));
    }
}
