// Stand-in for Minecraft's redstone torch on a wall.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class RedstoneWallTorchBlock extends RedstoneTorchBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RedstoneWallTorchBlock(Properties properties) {
        super(properties);
        registerProperty(FACING, Direction.NORTH);
    }

    @Override
    public double[] box(BlockState state) {
        return WallTorchBlock.wallBox(state.getValue(FACING));
    }
}
