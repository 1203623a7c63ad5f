// Stand-in for Minecraft's enum block state property: some or all constants of an enum.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Takes any enum, where Minecraft's requires StringRepresentable constants and names values by
 * them.
 */
public final class EnumProperty<E extends Enum<E>> extends Property<E> {
    private final List<E> values;

    private EnumProperty(String name, List<E> values) {
        super(name);
        this.values = List.copyOf(values);
    }

    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type) {
        return new EnumProperty<>(name, List.of(type.getEnumConstants()));
    }

    @SafeVarargs
    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type, E... values) {
        return new EnumProperty<>(name, List.of(values));
    }

    @Override
    public List<E> getPossibleValues() {
        return values;
    }
}
