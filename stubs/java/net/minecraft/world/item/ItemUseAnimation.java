// Stand-in for Minecraft's item use animation: how an item in use is held (eating, drinking, drawing a bow...).
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE, EAT, DRINK, BLOCK, BOW, TRIDENT, CROSSBOW, SPEAR
}
