// Stand-in for Minecraft's bow: drawn for as long as the use key is held.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties.use(ItemUseAnimation.BOW, 72000));
    }
}
