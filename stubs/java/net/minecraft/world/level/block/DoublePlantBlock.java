// Stand-in for Minecraft's two-block-tall plant block: a lower and an upper half.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class DoublePlantBlock extends BushBlock {
    public DoublePlantBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER);
    }
}
