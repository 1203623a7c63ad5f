// Stand-in for Minecraft's state definition: an owner's properties and its states, one object per combination of values.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * States are made when first asked for; Minecraft builds every combination at once, and its any()
 * gives the first.
 */
public final class StateDefinition<O, S> {
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values, StateDefinition<O, S> definition);
    }

    private final O owner;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S defaultState;

    public StateDefinition(O owner, Map<Property<?>, Comparable<?>> defaults, Factory<O, S> factory) {
        this.owner = owner;
        this.factory = factory;
        this.defaultState = state(defaults);
    }

    public S any() {
        return defaultState;
    }

    synchronized S state(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        return states.computeIfAbsent(key, k -> factory.create(owner, k, this));
    }
}
