// Stand-in for Minecraft's item stack template: an item and a count from which stacks are made.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public record ItemStackTemplate(Holder<Item> item, int count) {
    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
