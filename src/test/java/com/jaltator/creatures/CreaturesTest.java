/*
 * Each test passes Watch.onOff two lambdas: one sets a single config switch from its boolean, and
 * the other builds a scene and returns a long array of counts read from a Watch. How those counts
 * are compared between runs is left to onOff. walk moves an entity along +z by handing Watch.run a
 * callback that sets its velocity.
 */
package com.jaltator.creatures;

import static com.jaltator.water.Watch.fill;
import static com.jaltator.water.Watch.spawn;

import com.jaltator.TestGame;
import com.jaltator.effects.Leaf;
import com.jaltator.effects.Mote;
import com.jaltator.effects.Puff;
import com.jaltator.effects.Spark;
import com.jaltator.water.Watch;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CreaturesTest {
	/** Walks the entity along +z at a speed a tick, watching. */
	static Watch walk(Minecraft mc, Entity e, double speed, int ticks) {
		// The callback sets only a z velocity and zeroes x and y. At 0.35 over 20 ticks, the cow
		// in runnersKickUpDust could cover up to 7 blocks from z -8.5.
		return Watch.run(mc, ticks, Double.NaN, () -> e.setDeltaMovement(0, 0, speed));
	}

	@Test
	void runnersKickUpDust() {
		// Puff particles are counted as dust for a cow pushed quickly across open ground.
		Watch.onOff((c, on) -> c.creatures.runningDust = on,
			mc -> new long[] {walk(mc, spawn(mc, EntityTypes.COW, 4.5, 64, -8.5), 0.35, 20).count(Puff.class)});
	}

	@Test
	void burningCreaturesSmoke() {
		Watch.onOff((c, on) -> c.creatures.burningSmoke = on, mc -> {
			// 200 fire ticks is more than the 40-tick watch, so the cow is still burning when the
			// watch ends.
			spawn(mc, EntityTypes.COW, 4.5, 64, 0.5).setRemainingFireTicks(200);
			Watch w = Watch.run(mc, 40);
			// Two counts are returned: the vanilla smoke particles and the mod's Spark particles.
			return new long[] {w.count(ParticleTypes.SMOKE), w.count(Spark.class)};
		});
	}

	@Test
	void sleepersBreatheZs() {
		Watch.onOff((c, on) -> c.creatures.sleepyZs = on, mc -> {
			// The villager stands at the centre of the bed block (4, 64, 0), which is why the mote
			// filter below checks within 0.3 of x 4.5 and z 0.5.
			spawn(mc, EntityTypes.VILLAGER, 4.5, 64, 0.5).startSleeping(new BlockPos(4, 64, 0));
			Watch w = Watch.run(mc, 81);
			// Letters rise over the bed's head; the day's pollen motes drift elsewhere.
			return new long[] {w.count(p -> p instanceof Mote && Math.abs(p.getX() - 4.5) < 0.3 && Math.abs(p.getZ() - 0.5) < 0.3),
				w.count(SoundEvents.FOX_SLEEP)};
		});
	}

	@Test
	void walkingTheBottomStirsSilt() {
		Watch.onOff((c, on) -> c.creatures.silt = on, mc -> {
			// Water fills y 62 to 63 over x 2..6, z -8..8, so the cow spawned at y 62 walks along
			// the bottom under two blocks of water.
			fill(mc, 2, 62, -8, 6, 63, 8, Blocks.WATER.defaultBlockState());
			// A slow 0.1 a tick for 30 ticks moves the cow about 3 blocks along the bottom.
			return new long[] {walk(mc, spawn(mc, EntityTypes.COW, 4.5, 62, -6.5), 0.1, 30).count(Puff.class)};
		});
	}

	@Test
	void hitChickensMoult() {
		Watch.onOff((c, on) -> c.creatures.feathers = on, mc -> {
			Entity chicken = spawn(mc, EntityTypes.CHICKEN, 4.5, 64, 0.5);
			TestGame.run(mc, 2);
			// The chicken gets two ticks in the world first, and then the entity event is fed
			// straight to it; Leaf particles are counted over the next 5 ticks.
			chicken.handleEntityEvent((byte) 2);
			return new long[] {Watch.run(mc, 5).count(Leaf.class)};
		});
	}

	@Test
	void walkersKickPetals() {
		Watch.onOff((c, on) -> c.effects.petalsKicked = on, mc -> {
			// The poppies form a row at x 4 from z -6 to 6. The cow starts at z -7.5 on the same
			// column and at 0.15 for 60 ticks can cover 9 blocks through them.
			fill(mc, 4, 64, -6, 4, 64, 6, Blocks.POPPY.defaultBlockState());
			return new long[] {walk(mc, spawn(mc, EntityTypes.COW, 4.5, 64, -7.5), 0.15, 60).count(Leaf.class)};
		});
	}
}
