// Stand-in for Minecraft's cauldron block of any filling.
package net.minecraft.world.level.block;

public abstract class AbstractCauldronBlock extends Block {
    protected AbstractCauldronBlock(Properties properties) {
        super(properties.noOcclusion());
    }
}
