// Stand-in for Minecraft's ladder: a thin climbable board against the wall behind its facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LadderBlock extends Block {
    public LadderBlock(Properties properties) {
        super(properties.noOcclusion());
        registerProperty(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        registerProperty(BlockStateProperties.WATERLOGGED, false);
    }

    @Override
    public double[] box(BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        double x0 = facing.getStepX() < 0 ? 13 : 0, x1 = facing.getStepX() > 0 ? 3 : 16;
        double z0 = facing.getStepZ() < 0 ? 13 : 0, z1 = facing.getStepZ() > 0 ? 3 : 16;
        return box(x0, 0, z0, x1, 16, z1);
    }
}
