// Stand-in for Minecraft's statistics list: the custom stat type and the custom stats the mod reads.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    private Stats() {}

    public static final StatType<Identifier> CUSTOM = new StatType<>("custom");

    public static final Identifier TIME_SINCE_DEATH = Identifier.withDefaultNamespace("time_since_death");
    public static final Identifier DEATHS = Identifier.withDefaultNamespace("deaths");
    public static final Identifier MOB_KILLS = Identifier.withDefaultNamespace("mob_kills");
}
