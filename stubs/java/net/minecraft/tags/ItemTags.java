// Stand-in for Minecraft's item tags, by item id: armour pieces and tools of each material.
package net.minecraft.tags;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * Members are built once from fixed material lists; Minecraft loads item tags from data packs.
 */
public final class ItemTags {
    private ItemTags() {}

    private static final List<String> ARMOR = List.of("leather", "copper", "chainmail", "iron", "golden", "diamond", "netherite");
    private static final List<String> TOOL = List.of("wooden", "stone", "copper", "iron", "golden", "diamond", "netherite");

    public static final TagKey<Item> HEAD_ARMOR = of("head_armor", ARMOR, "helmet", "turtle_helmet");
    public static final TagKey<Item> CHEST_ARMOR = of("chest_armor", ARMOR, "chestplate");
    public static final TagKey<Item> LEG_ARMOR = of("leg_armor", ARMOR, "leggings");
    public static final TagKey<Item> FOOT_ARMOR = of("foot_armor", ARMOR, "boots");
    public static final TagKey<Item> SWORDS = of("swords", TOOL, "sword");
    public static final TagKey<Item> AXES = of("axes", TOOL, "axe");
    public static final TagKey<Item> PICKAXES = of("pickaxes", TOOL, "pickaxe");
    public static final TagKey<Item> SHOVELS = of("shovels", TOOL, "shovel");
    public static final TagKey<Item> HOES = of("hoes", TOOL, "hoe");
    public static final TagKey<Item> SPEARS = of("spears", TOOL, "spear");

    /** Each material's piece, e.g. "iron_sword", plus any extra ids. */
    private static TagKey<Item> of(String name, List<String> materials, String piece, String... extra) {
        List<String> ids = new java.util.ArrayList<>();
        for (String material : materials) ids.add(material + "_" + piece);
        ids.addAll(List.of(extra));
        return TagKey.of(name, ids);
    }
}
