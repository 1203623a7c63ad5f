// Stand-in for Minecraft's torch on a wall, facing away from it.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class WallTorchBlock extends BaseTorchBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public WallTorchBlock(Properties properties) {
        super(properties);
        registerProperty(FACING, Direction.NORTH);
    }

    @Override
    public double[] box(BlockState state) {
        return wallBox(state.getValue(FACING));
    }

    /** A slanted torch's box, pushed against the wall behind it. */
    static double[] wallBox(Direction facing) {
        double cx = 8 - 5.5 * facing.getStepX();
        double cz = 8 - 5.5 * facing.getStepZ();
        return box(cx - 2.5, 3, cz - 2.5, cx + 2.5, 13, cz + 2.5);
    }
}
