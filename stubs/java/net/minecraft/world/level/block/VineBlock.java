// Stand-in for Minecraft's vine block: a vine on any of its sides and the ceiling.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class VineBlock extends Block {
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    public VineBlock(Properties properties) {
        super(properties);
        registerProperty(UP, false);
        registerProperty(NORTH, false);
        registerProperty(EAST, false);
        registerProperty(SOUTH, false);
        registerProperty(WEST, false);
    }
}
