// Stand-in for Minecraft's tip of weeping vines.
package net.minecraft.world.level.block;

public class WeepingVinesBlock extends Block {
    public WeepingVinesBlock(Properties properties) {
        super(properties);
    }
}
