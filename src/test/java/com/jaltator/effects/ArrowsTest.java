/*
 * Fires an arrow with no shooter and no gravity along +z at 1.5 a tick, a block beside the player,
 * into a wall of oak planks. Over 15 ticks it counts the sweep sound and the oak-plank block
 * particles, once for each setting of the arrows switch given to Watch.onOff.
 */
package com.jaltator.effects;

import static com.jaltator.water.Watch.fill;
import static com.jaltator.water.Watch.spawn;

import com.jaltator.water.Watch;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ArrowsTest {
	@Test
	void arrowsWhooshPastTheEarAndChipTheBlockTheyStickIn() {
		Watch.onOff((c, on) -> c.effects.arrows = on, mc -> {
			// The wall covers x -2..3, y 64..67 at z 8. From z -6 at 1.5 a tick the arrow reaches
			// it in about 10 ticks, inside the 15-tick watch.
			fill(mc, -2, 64, 8, 3, 67, 8, Blocks.OAK_PLANKS.defaultBlockState());
			// Shot by no one, it flies level a block beside the player's eyes into the planks.
			AbstractArrow arrow = spawn(mc, EntityTypes.ARROW, 1.5, 65.6, -6);
			arrow.setNoGravity(true);
			arrow.setDeltaMovement(0, 0, 1.5);
			Watch w = Watch.run(mc, 15);
			// Chips are Plain particles whose options are a block particle of oak planks; any
			// other particle is ignored.
			return new long[] {w.count(SoundEvents.PLAYER_ATTACK_SWEEP), w.count(p -> p instanceof ParticleEngine.Plain plain
				&& plain.options() instanceof BlockParticleOption block && block.getState().is(Blocks.OAK_PLANKS))};
		});
	}
}
