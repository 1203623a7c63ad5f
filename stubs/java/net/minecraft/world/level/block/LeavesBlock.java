// Stand-in for Minecraft's leaves block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LeavesBlock extends Block {
    public LeavesBlock(Properties properties) {
        super(properties);
        // Lacks Minecraft's distance and persistent.
        registerProperty(BlockStateProperties.WATERLOGGED, false);
    }
}
