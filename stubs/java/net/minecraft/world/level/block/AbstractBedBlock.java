// Stand-in for Minecraft's bed block of any kind: a low block the player sleeps on, facing from its foot to its head.
package net.minecraft.world.level.block;

import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public abstract class AbstractBedBlock extends Block {
    protected AbstractBedBlock(Properties properties) {
        super(properties.shape(0, 0, 0, 16, 9, 16));
        registerProperty(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
    }

    /** How high above the block's floor a sleeper lies: the top of the bed. */
    public OptionalDouble getSleepHeight(BlockState state, BlockGetter level, BlockPos pos) {
        return OptionalDouble.of(box(state)[4] / 16.0);
    }
}
