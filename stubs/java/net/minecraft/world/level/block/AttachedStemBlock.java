// Stand-in for Minecraft's stem bent toward its grown melon or pumpkin.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class AttachedStemBlock extends BushBlock {
    public AttachedStemBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
    }
}
