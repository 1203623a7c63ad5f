// Stand-in for Minecraft's item list: the items the mod names, every tool and armour piece its tags cover, and a few everyday items.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    public static final Item AIR = register("air", new Item(new Item.Properties()));

    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item LANTERN = block(Blocks.LANTERN);

    public static final Item STICK = register("stick", new Item(new Item.Properties()));
    public static final Item FEATHER = register("feather", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().stacksTo(16)));

    public static final Item APPLE = register("apple", new Item(new Item.Properties().food(new FoodProperties(4, 2.4F, false))));
    public static final Item BREAD = register("bread", new Item(new Item.Properties().food(new FoodProperties(5, 6.0F, false))));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item(new Item.Properties().food(new FoodProperties(8, 12.8F, false))));
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item(new Item.Properties().stacksTo(16)
            .use(ItemUseAnimation.DRINK, 40).food(new FoodProperties(6, 1.2F, true)).usingConvertsTo(GLASS_BOTTLE)));
    public static final Item POTION = register("potion", new Item(new Item.Properties().stacksTo(1)
            .use(ItemUseAnimation.DRINK, 32).usingConvertsTo(GLASS_BOTTLE)));
    public static final Item MILK_BUCKET = register("milk_bucket", new Item(new Item.Properties().stacksTo(1)
            .use(ItemUseAnimation.DRINK, 32).usingConvertsTo(BUCKET)));

    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties().durability(465)));
    public static final Item FISHING_ROD = register("fishing_rod", new FishingRodItem(new Item.Properties().durability(64)));
    public static final Item SHIELD = register("shield", new Item(new Item.Properties().durability(336).use(ItemUseAnimation.BLOCK, 72000)));
    public static final Item TRIDENT = register("trident", new Item(new Item.Properties().durability(250)
            .use(ItemUseAnimation.TRIDENT, 72000).attackSpeed(1.1F)));
    public static final Item MACE = register("mace", new Item(new Item.Properties().durability(500).attackSpeed(0.6F)));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));

    /** Uses before a tool of each material wears out. */
    private static final Map<String, Integer> TOOL_DURABILITY = Map.of("wooden", 59, "stone", 131, "copper", 190,
            "iron", 250, "golden", 32, "diamond", 1561, "netherite", 2031);
    /** Armour wear per material; a piece lasts this times its own factor. */
    private static final Map<String, Integer> ARMOR_DURABILITY = Map.of("leather", 5, "copper", 11, "chainmail", 15,
            "iron", 15, "golden", 7, "diamond", 33, "netherite", 37);

    /** Attack speed of each kind of tool, of any material. */
    private static final Map<String, Float> TOOL_SPEED = Map.of("sword", 1.6F, "pickaxe", 1.2F, "axe", 0.9F,
            "shovel", 1.0F, "hoe", 2.0F, "spear", 1.0F);
    /** Each armour piece's durability factor, of any material. */
    private static final Map<String, Integer> ARMOR_FACTOR = Map.of("helmet", 11, "chestplate", 16, "leggings", 15, "boots", 13);

    static {
        // Every tool of a kind gets one attack speed here; in Minecraft axes and hoes vary by
        // material, for example a wooden hoe swings at 1.0 and a diamond hoe at 4.0.
        TOOL_DURABILITY.keySet().forEach(material -> TOOL_SPEED.forEach((kind, speed) -> tool(material, kind, speed)));
        ARMOR_DURABILITY.keySet().forEach(material -> ARMOR_FACTOR.forEach((piece, factor) -> armor(material, piece, factor)));
    }

    public static final Item IRON_SWORD = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("iron_sword"));
    public static final Item IRON_SPEAR = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("iron_spear"));

    private static Item tool(String material, String kind, float attackSpeed) {
        Item.Properties properties = new Item.Properties().durability(TOOL_DURABILITY.get(material)).attackSpeed(attackSpeed);
        // A spear is held braced, charging, while use is held.
        if (kind.equals("spear")) properties.use(ItemUseAnimation.SPEAR, 72000);
        return register(material + "_" + kind, new Item(properties));
    }

    private static Item armor(String material, String piece, int factor) {
        // Armour here carries only durability; Minecraft's pieces also give armour points and
        // toughness that depend on material and slot.
        return register(material + "_" + piece, new Item(new Item.Properties().durability(ARMOR_DURABILITY.get(material) * factor)));
    }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, path, item);
    }
}
