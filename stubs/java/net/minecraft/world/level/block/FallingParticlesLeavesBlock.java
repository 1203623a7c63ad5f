// Stand-in for Minecraft's leaves that now and then let a leaf particle fall from their underside.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingParticlesLeavesBlock extends LeavesBlock {
    private final float chance;
    private final ParticleOptions particle;

    /** particle null: the leaves' own block particle. */
    public FallingParticlesLeavesBlock(Properties properties, float chance, ParticleOptions particle) {
        super(properties);
        this.chance = chance;
        this.particle = particle;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.animateTick(state, level, pos, random);
        if (random.nextFloat() < chance) makeFallingLeavesParticles(level, pos, random);
    }

    protected void makeFallingLeavesParticles(Level level, BlockPos pos, RandomSource random) {
        BlockPos below = pos.below();
        if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) return;
        ParticleOptions leaf = particle != null ? particle : new BlockParticleOption(ParticleTypes.BLOCK, defaultBlockState());
        level.addParticle(leaf, pos.getX() + random.nextDouble(), pos.getY() - 0.05, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
    }
}
