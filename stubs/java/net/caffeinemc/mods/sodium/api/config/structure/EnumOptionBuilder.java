// Stand-in for Sodium's enum option builder: an option over an enum's values, each shown by its own name.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class EnumOptionBuilder<E extends Enum<E>> extends OptionBuilder<E, EnumOptionBuilder<E>> {
    private final Class<E> type;
    private Function<E, Component> elementName = e -> Component.literal(e.name());

    EnumOptionBuilder(Identifier id, Class<E> type) {
        super(id);
        this.type = type;
    }

    public EnumOptionBuilder<E> setElementNameProvider(Function<E, Component> elementName) {
        this.elementName = elementName;
        return this;
    }

    public List<E> values() {
        return List.of(type.getEnumConstants());
    }

    public Component elementName(E value) {
        return elementName.apply(value);
    }
}
