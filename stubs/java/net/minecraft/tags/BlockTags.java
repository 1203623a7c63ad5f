// Stand-in for Minecraft's block tags, by block id.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> LEAVES = TagKey.of("leaves", "oak_leaves", "spruce_leaves", "birch_leaves", "jungle_leaves",
            "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "azalea_leaves", "flowering_azalea_leaves", "cherry_leaves",
            "pale_oak_leaves");
    /**
     * Oak log only; Minecraft's tag holds every log and wood.
     */
    public static final TagKey<Block> LOGS = TagKey.of("logs", "oak_log");
    public static final TagKey<Block> SAND = TagKey.of("sand", "sand", "red_sand");
    /**
     * Plain ice only; Minecraft adds packed, blue and frosted ice.
     */
    public static final TagKey<Block> ICE = TagKey.of("ice", "ice");
    public static final TagKey<Block> SNOW = TagKey.of("snow", "snow", "snow_block");
    public static final TagKey<Block> DIRT = TagKey.of("dirt", "dirt", "grass_block", "mud", "moss_block");
    /**
     * Stone only; Minecraft adds granite, diorite, andesite, tuff and deepslate.
     */
    public static final TagKey<Block> BASE_STONE_OVERWORLD = TagKey.of("base_stone_overworld", "stone");
    public static final TagKey<Block> FLOWERS = TagKey.of("flowers", "dandelion", "poppy", "blue_orchid", "allium", "azure_bluet",
            "red_tulip", "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley",
            "wither_rose", "torchflower", "open_eyeblossom", "closed_eyeblossom", "sunflower", "lilac", "rose_bush", "peony",
            "pitcher_plant", "pink_petals", "wildflowers", "cactus_flower", "flowering_azalea", "flowering_azalea_leaves");
    public static final TagKey<Block> FIRE = TagKey.of("fire", "fire", "soul_fire");
    public static final TagKey<Block> CAMPFIRES = TagKey.of("campfires", "campfire", "soul_campfire");
    /**
     * Undyed candle only; Minecraft also lists each dyed candle.
     */
    public static final TagKey<Block> CANDLES = TagKey.of("candles", "candle");
    public static final TagKey<Block> CANDLE_CAKES = TagKey.of("candle_cakes", "candle_cake");
    public static final TagKey<Block> LIGHTNING_RODS = TagKey.of("lightning_rods", "lightning_rod");
    public static final TagKey<Block> CLIMBABLE = TagKey.of("climbable", "ladder", "scaffolding", "vine", "twisting_vines",
            "twisting_vines_plant", "weeping_vines", "weeping_vines_plant", "cave_vines", "cave_vines_plant");
    public static final TagKey<Block> BEDS = TagKey.of("beds", dyed("bed"));
    public static final TagKey<Block> WOOL = TagKey.of("wool", dyed("wool"));
    public static final TagKey<Block> WOOL_CARPETS = TagKey.of("wool_carpets", dyed("carpet"));

    /** "white_wool", "orange_wool", ... for each dye colour. */
    private static List<String> dyed(String suffix) {
        List<String> ids = new ArrayList<>();
        for (DyeColor color : DyeColor.values()) ids.add(color.getSerializedName() + "_" + suffix);
        return ids;
    }
}
