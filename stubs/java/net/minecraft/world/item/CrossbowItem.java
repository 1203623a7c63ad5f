// Stand-in for Minecraft's crossbow: charged over a second and a quarter of holding the use key.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties.use(ItemUseAnimation.CROSSBOW, 25));
    }
}
