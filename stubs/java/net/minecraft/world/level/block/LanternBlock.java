// Stand-in for Minecraft's lantern block, standing or hanging.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LanternBlock extends Block {
    public LanternBlock(Properties properties) {
        super(properties.shape(5, 0, 5, 11, 9, 11));
        registerProperty(BlockStateProperties.HANGING, false);
        registerProperty(BlockStateProperties.WATERLOGGED, false);
    }

    @Override
    public double[] box(BlockState state) {
        // One box here; Minecraft stacks two, the upper one narrower.
        return state.getValue(BlockStateProperties.HANGING) ? box(5, 1, 5, 11, 10, 11) : super.box(state);
    }
}
