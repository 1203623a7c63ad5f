// Stand-in for Minecraft's multiface block: a thin growth on any of the six faces of its space.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties properties) {
        super(properties);
        for (Direction d : Direction.values()) registerProperty(faceProperty(d), false);
        registerProperty(BlockStateProperties.WATERLOGGED, false);
    }

    public static BooleanProperty faceProperty(Direction face) {
        return switch (face) {
            case DOWN -> BlockStateProperties.DOWN;
            case UP -> BlockStateProperties.UP;
            case NORTH -> BlockStateProperties.NORTH;
            case SOUTH -> BlockStateProperties.SOUTH;
            case WEST -> BlockStateProperties.WEST;
            case EAST -> BlockStateProperties.EAST;
        };
    }

    public static boolean hasFace(BlockState state, Direction face) {
        return state.getValueOrElse(faceProperty(face), false);
    }
}
