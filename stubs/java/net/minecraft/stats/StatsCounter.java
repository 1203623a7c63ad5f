// Stand-in for Minecraft's stats counter: a player's statistic values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class StatsCounter {
    protected final Map<Stat<?>, Integer> stats = new HashMap<>();

    public int getValue(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }

    public void setValue(Player player, Stat<?> stat, int value) {
        stats.put(stat, value);
    }

    public void increment(Player player, Stat<?> stat, int by) {
        // Sums past Integer.MAX_VALUE wrap here; Minecraft caps them.
        setValue(player, stat, getValue(stat) + by);
    }
}
