// Stand-in for Minecraft's entity type tags, by entity type id.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

/**
 * Fixed member lists here; Minecraft loads entity type tags from data packs.
 */
public final class EntityTypeTags {
    private EntityTypeTags() {}

    public static final TagKey<EntityType<?>> AQUATIC = TagKey.of("aquatic", "axolotl", "cod", "dolphin", "elder_guardian",
            "glow_squid", "guardian", "pufferfish", "salmon", "squid", "tadpole", "tropical_fish", "turtle");
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.of("undead", "zombie", "husk", "drowned", "zombie_villager",
            "zombified_piglin", "zoglin", "skeleton", "stray", "wither_skeleton", "bogged", "skeleton_horse", "zombie_horse",
            "phantom", "wither");
    public static final TagKey<EntityType<?>> ILLAGER = TagKey.of("illager", "pillager", "vindicator", "evoker", "illusioner");
}
