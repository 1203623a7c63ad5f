// Stand-in for Minecraft's iron bars and glass panes: a thin post with arms toward its neighbours.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class IronBarsBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    public IronBarsBlock(Properties properties) {
        super(properties.noOcclusion());
        registerProperty(NORTH, false);
        registerProperty(EAST, false);
        registerProperty(SOUTH, false);
        registerProperty(WEST, false);
        registerProperty(BlockStateProperties.WATERLOGGED, false);
    }

    /** The box around the post and whichever arms are out. */
    @Override
    public double[] box(BlockState state) {
        return box(state.getValue(WEST) ? 0 : 7, 0, state.getValue(NORTH) ? 0 : 7,
                state.getValue(EAST) ? 16 : 9, 16, state.getValue(SOUTH) ? 16 : 9);
    }
}
