package com.jaltator.effects;

import com.jaltator.Tactile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Faint dust drifting up from sculk blocks. Solid sculk blocks release it from
 * their top face; veins release it where they lie on the floor.
 */
public final class SculkDust {
	private SculkDust() { }

	public static void animate(ClientLevel level, BlockPos pos, RandomSource random) {
		if (!Tactile.config.enabled || !Tactile.config.world.sculkDust) return;
		// About 40% of calls stop here, before any block lookups.
		if (random.nextFloat() > 0.6f) return;

		BlockState state = level.getBlockState(pos);
		if (!state.is(Blocks.SCULK) && !state.is(Blocks.SCULK_VEIN) && !state.is(Blocks.SCULK_CATALYST)
				&& !state.is(Blocks.SCULK_SENSOR) && !state.is(Blocks.CALIBRATED_SCULK_SENSOR)
				&& !state.is(Blocks.SCULK_SHRIEKER)) return;

		/* Veins must lie on the floor; other blocks need air above them. */
		boolean vein = state.is(Blocks.SCULK_VEIN);
		// Veins count only when they have a down face. Other blocks need air directly above, so no
		// dust appears inside a block.
		if (vein ? !MultifaceBlock.hasFace(state, Direction.DOWN) : !level.getBlockState(pos.above()).isAir()) return;
		// Checked last, once the block is known to qualify.
		if (!Ambient.spend()) return;

		/* A quarter of the motes are larger and brighter. */
		boolean bright = random.nextFloat() < 0.25f;
		// Starts 0.08 above a floor vein, or just over the top face of a full block.
		Puff.spawn(level, pos.getX() + random.nextDouble(), pos.getY() + (vein ? 0.08 : 1.02), pos.getZ() + random.nextDouble(),
				(random.nextDouble() - 0.5) * 0.004, 0.006 + random.nextDouble() * 0.01, (random.nextDouble() - 0.5) * 0.004, bright ? 0.8f : 0.6f, 0.018f,
				50 + random.nextInt(40), bright ? 0x29DFEB : 0x0D4B5A);
	}
}
