// Stand-in for Minecraft's pointed dripstone: a spike that, hanging from a block with water on top, drips from its tip.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

public class PointedDripstoneBlock extends Block {
    public PointedDripstoneBlock(Properties properties) {
        super(properties);
    }

    /** Now and then a drop gathers at the tip of a hanging spike whose root block has water standing on it. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only the lowest piece of a spike is its tip.
        if (level.getBlockState(pos.below()).is(this)) return;
        BlockPos root = pos.above();
        while (level.getBlockState(root).is(this)) root = root.above();
        // A spike with nothing above it stands on the floor rather than hanging.
        if (!level.getBlockState(root).isFaceSturdy(level, root, Direction.DOWN)) return;
        if (!level.getFluidState(root.above()).getType().isSame(Fluids.WATER)) return;
        if (random.nextFloat() < 0.3f) {
            level.addParticle(ParticleTypes.DRIPPING_DRIPSTONE_WATER, pos.getX() + 0.5, pos.getY() - 0.02, pos.getZ() + 0.5,
                    0.0, 0.0, 0.0);
        }
    }
}
