// Stand-in for Minecraft's heightmaps: per column, the height just above the top block of a kind.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        /** Any block but air. */
        WORLD_SURFACE,
        /** Blocks that stop movement, and fluids. */
        MOTION_BLOCKING,
        /** As MOTION_BLOCKING, but leaves do not count. */
        MOTION_BLOCKING_NO_LEAVES;

        /** Whether the block at pos counts as the top of its column for this heightmap. */
        public boolean counts(BlockGetter level, BlockPos pos, BlockState state) {
            if (state.isAir()) return false;
            return switch (this) {
                case WORLD_SURFACE -> true;
                case MOTION_BLOCKING -> blocksMotion(level, pos, state);
                case MOTION_BLOCKING_NO_LEAVES -> !(state.getBlock() instanceof LeavesBlock) && blocksMotion(level, pos, state);
            };
        }

        private static boolean blocksMotion(BlockGetter level, BlockPos pos, BlockState state) {
            return !state.getCollisionShape(level, pos).isEmpty() || !state.getFluidState().isEmpty();
        }
    }
}
