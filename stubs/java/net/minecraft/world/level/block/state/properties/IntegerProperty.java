// Stand-in for Minecraft's integer block state property: a range of whole numbers.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    /**
     * Unchecked; Minecraft rejects a negative min or a max not above min.
     */
    private IntegerProperty(String name, int min, int max) {
        super(name);
        List<Integer> all = new ArrayList<>();
        for (int i = min; i <= max; i++) all.add(i);
        values = List.copyOf(all);
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public List<Integer> getPossibleValues() {
        return values;
    }
}
