// Stand-in for Fabric API's event: listeners in phases (the default phase first), called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.Identifier;

public final class Event<T> {
    public static final Identifier DEFAULT_PHASE = Identifier.fromNamespaceAndPath("fabric", "default");

    private final Map<Identifier, List<T>> phases = new LinkedHashMap<>();
    private final Function<List<T>, T> invokerFactory;
    /** Calls the listeners registered so far; made again on each registration, not on each call. */
    private T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        phases.put(DEFAULT_PHASE, new ArrayList<>());
        invoker = invokerFactory.apply(List.of());
    }

    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    public void register(Identifier phase, T listener) {
        phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
        invoker = invokerFactory.apply(phases.values().stream().flatMap(List::stream).toList());
    }

    public T invoker() {
        return invoker;
    }
}
