// Stand-in for Minecraft's biome tags, by biome id.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

/**
 * Members are fixed lists here; Minecraft fills tags from data packs at load time.
 */
public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> IS_OCEAN = TagKey.of("is_ocean", "ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean",
            "lukewarm_ocean", "deep_lukewarm_ocean", "warm_ocean", "frozen_ocean", "deep_frozen_ocean");
    public static final TagKey<Biome> IS_BEACH = TagKey.of("is_beach", "beach", "snowy_beach");
    public static final TagKey<Biome> IS_RIVER = TagKey.of("is_river", "river", "frozen_river");
    public static final TagKey<Biome> IS_JUNGLE = TagKey.of("is_jungle", "jungle", "sparse_jungle", "bamboo_jungle");
    public static final TagKey<Biome> IS_TAIGA = TagKey.of("is_taiga", "taiga", "snowy_taiga", "old_growth_pine_taiga",
            "old_growth_spruce_taiga");
    public static final TagKey<Biome> IS_SAVANNA = TagKey.of("is_savanna", "savanna", "savanna_plateau", "windswept_savanna");
    public static final TagKey<Biome> IS_BADLANDS = TagKey.of("is_badlands", "badlands", "eroded_badlands", "wooded_badlands");
    public static final TagKey<Biome> IS_FOREST = TagKey.of("is_forest", "forest", "flower_forest", "birch_forest",
            "old_growth_birch_forest", "dark_forest", "pale_garden");
}
