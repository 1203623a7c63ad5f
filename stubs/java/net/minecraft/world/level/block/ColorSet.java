// Stand-in for Minecraft's sixteen dyed variants of one block, picked by dye colour.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.DyeColor;

public final class ColorSet<T> {
    private final Map<DyeColor, T> byColor = new LinkedHashMap<>();

    public ColorSet(Function<DyeColor, T> make) {
        for (DyeColor color : DyeColor.values()) byColor.put(color, make.apply(color));
    }

    public T pick(DyeColor color) {
        return byColor.get(color);
    }
}
