// Stand-in for Minecraft's use remainder: what an item turns into once used up (the empty bottle of a drink).
package net.minecraft.world.item.component;

import net.minecraft.world.item.ItemStackTemplate;

public record UseRemainder(ItemStackTemplate convertInto) {
}
