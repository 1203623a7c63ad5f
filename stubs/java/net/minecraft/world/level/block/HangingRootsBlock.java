// Stand-in for Minecraft's hanging roots block, which may hold water.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class HangingRootsBlock extends Block {
    public HangingRootsBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.WATERLOGGED, false);
    }
}
