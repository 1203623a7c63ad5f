// Stand-in for Minecraft's biome keys, with the biome data a level is built from.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biomes {
    private Biomes() {}

    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = key("sunflower_plains");
    public static final ResourceKey<Biome> MEADOW = key("meadow");
    public static final ResourceKey<Biome> FOREST = key("forest");
    public static final ResourceKey<Biome> FLOWER_FOREST = key("flower_forest");
    public static final ResourceKey<Biome> CHERRY_GROVE = key("cherry_grove");
    public static final ResourceKey<Biome> PALE_GARDEN = key("pale_garden");
    public static final ResourceKey<Biome> TAIGA = key("taiga");
    public static final ResourceKey<Biome> GROVE = key("grove");
    public static final ResourceKey<Biome> SNOWY_SLOPES = key("snowy_slopes");
    public static final ResourceKey<Biome> JAGGED_PEAKS = key("jagged_peaks");
    public static final ResourceKey<Biome> FROZEN_PEAKS = key("frozen_peaks");
    public static final ResourceKey<Biome> STONY_PEAKS = key("stony_peaks");
    public static final ResourceKey<Biome> SWAMP = key("swamp");
    public static final ResourceKey<Biome> MANGROVE_SWAMP = key("mangrove_swamp");
    public static final ResourceKey<Biome> JUNGLE = key("jungle");
    public static final ResourceKey<Biome> SAVANNA = key("savanna");
    public static final ResourceKey<Biome> DESERT = key("desert");
    public static final ResourceKey<Biome> BADLANDS = key("badlands");
    public static final ResourceKey<Biome> RIVER = key("river");
    public static final ResourceKey<Biome> BEACH = key("beach");
    public static final ResourceKey<Biome> OCEAN = key("ocean");

    /**
     * Unlike Minecraft, where this class holds only keys and biome data comes from the game's
     * data-driven registry, this stub builds its own registry with fixed temperatures,
     * precipitation and colours.
     */
    private static final Registry<Biome> REGISTRY = new Registry<>(Registries.BIOME);

    static {
        // temperature, rain or snow, grass, foliage and water colours
        add(PLAINS, 0.8F, true, 0x91BD59, 0x77AB2F, 0x3F76E4);
        add(SUNFLOWER_PLAINS, 0.8F, true, 0x91BD59, 0x77AB2F, 0x3F76E4);
        add(MEADOW, 0.5F, true, 0x83BB6D, 0x63A948, 0x0E4ECF);
        add(FOREST, 0.7F, true, 0x79C05A, 0x59AE30, 0x3F76E4);
        add(FLOWER_FOREST, 0.7F, true, 0x79C05A, 0x59AE30, 0x3F76E4);
        add(CHERRY_GROVE, 0.5F, true, 0xB6DB61, 0xB6DB61, 0x5DB7EF);
        add(PALE_GARDEN, 0.7F, true, 0x778272, 0x878D76, 0x76889D);
        add(TAIGA, 0.25F, true, 0x86B783, 0x68A464, 0x3F76E4);
        add(GROVE, -0.2F, true, 0x80B497, 0x60A17B, 0x3F76E4);
        add(SNOWY_SLOPES, -0.3F, true, 0x80B497, 0x60A17B, 0x3F76E4);
        add(JAGGED_PEAKS, -0.7F, true, 0x80B497, 0x60A17B, 0x3F76E4);
        add(FROZEN_PEAKS, -0.7F, true, 0x80B497, 0x60A17B, 0x3F76E4);
        add(STONY_PEAKS, 1.0F, true, 0x9ABE4B, 0x82AC1E, 0x3F76E4);
        add(SWAMP, 0.8F, true, 0x6A7039, 0x6A7039, 0x617B64);
        add(MANGROVE_SWAMP, 0.8F, true, 0x6A7039, 0x8DB127, 0x3A7A6A);
        add(JUNGLE, 0.95F, true, 0x59C93C, 0x30BB0B, 0x3F76E4);
        add(SAVANNA, 2.0F, false, 0xBFB755, 0xAEA42A, 0x3F76E4);
        add(DESERT, 2.0F, false, 0xBFB755, 0xAEA42A, 0x3F76E4);
        add(BADLANDS, 2.0F, false, 0x90814D, 0x9E814D, 0x3F76E4);
        add(RIVER, 0.5F, true, 0x8EB971, 0x71A74D, 0x3F76E4);
        add(BEACH, 0.8F, true, 0x91BD59, 0x77AB2F, 0x3F76E4);
        add(OCEAN, 0.5F, true, 0x8EB971, 0x71A74D, 0x3F76E4);
    }

    /** The registered holder of a biome, which answers is(key) and is(tag). */
    public static Holder<Biome> holder(ResourceKey<Biome> key) {
        // An unregistered key throws here instead of giving an empty result.
        return REGISTRY.get(key).orElseThrow(() -> new IllegalArgumentException("No biome " + key.identifier()));
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }

    private static void add(ResourceKey<Biome> key, float temperature, boolean precipitation, int grass, int foliage, int water) {
        REGISTRY.registerHolder(key.identifier(), new Biome(temperature, precipitation, grass, foliage, water));
    }
}
