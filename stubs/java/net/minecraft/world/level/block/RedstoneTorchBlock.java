// Stand-in for Minecraft's redstone torch on the floor, lit unless powered from below.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class RedstoneTorchBlock extends BaseTorchBlock {
    public RedstoneTorchBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.LIT, true);
    }
}
