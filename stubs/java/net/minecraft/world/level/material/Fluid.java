// Stand-in for Minecraft's fluid: one kind of fluid (empty, or water or lava, still or flowing) with its states.
package net.minecraft.world.level.material;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Fluid {
    private final Identifier id;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private StateDefinition<Fluid, FluidState> definition;

    protected Fluid(String name) {
        this.id = Identifier.withDefaultNamespace(name);
    }

    protected final <T extends Comparable<T>> void registerProperty(Property<T> property, T value) {
        defaults.put(property, value);
    }

    public final synchronized FluidState defaultFluidState() {
        if (definition == null) definition = new StateDefinition<>(this, defaults, FluidState::new);
        return definition.any();
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(id);
    }

    /** Eighths of a block a state fills; 0 for no fluid. */
    protected int getAmount(FluidState state) {
        return 0;
    }

    @Override
    public String toString() {
        return "Fluid{" + id + "}";
    }
}
