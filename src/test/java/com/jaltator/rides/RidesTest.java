/*
 * Three ride scenarios, each handed to Watch.onOff with a setter for its config switch: a minecart
 * pushed along powered rails, a cart ridden round a circle, and a boat rowed across water. Each
 * scenario builds its track or water in the given game, runs, and returns the counts it saw as a
 * long array.
 */
package com.jaltator.rides;

import static com.jaltator.water.Watch.RINGS;
import static com.jaltator.water.Watch.fill;
import static com.jaltator.water.Watch.spawn;

import com.jaltator.TestGame;
import com.jaltator.effects.Droplet;
import com.jaltator.effects.Spark;
import com.jaltator.water.Watch;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class RidesTest {
	/** Track that lets a cart roll on: powered rails, powered. */
	static final BlockState TRACK = Blocks.POWERED_RAIL.defaultBlockState().setValue(PoweredRailBlock.POWERED, true);

	@Test
	void cartsSparkClickAndBrake() {
		Watch.onOff((c, on) -> c.wildlife.minecartSparks = on, mc -> {
			fill(mc, 3, 64, -15, 3, 64, 15, TRACK);
			// The rails at z 6 and 7 are left unpowered, a stretch that brakes a cart in vanilla
			// Minecraft, so the grindstone count is looked for there.
			fill(mc, 3, 64, 6, 3, 64, 7, Blocks.POWERED_RAIL.defaultBlockState());
			// The cart starts in the middle of block z -15 at the track's north end, 20.5 blocks
			// before the unpowered stretch.
			Entity cart = spawn(mc, EntityTypes.MINECART, 3.5, 64, -14.5);
			Watch w = Watch.run(mc, 50, Double.NaN, () -> cart.setDeltaMovement(0, 0, 0.45));
			return new long[] {w.count(Spark.class), w.count(SoundEvents.METAL_STEP), w.count(SoundEvents.GRINDSTONE_USE)};
		});
	}

	@Test
	void ridingACartRollsTheViewIntoTurns() {
		Watch.onOff((c, on) -> c.wildlife.minecartSway = on, mc -> {
			fill(mc, -6, 64, -6, 6, 64, 6, TRACK);
			Entity cart = spawn(mc, EntityTypes.MINECART, 3.5, 64, 0.5);
			mc.player.startRiding(cart);
			long rolled = 0;
			for (int t = 0; t < 30; t++) {
				// Round a circle of radius 2, turning 0.15 radians a tick.
				cart.setDeltaMovement(-Math.sin(t * 0.15) * 0.3, 0, Math.cos(t * 0.15) * 0.3);
				TestGame.run(mc, 1);
				// A tick counts as rolled when any entry of the view pose matrix differs from the
				// identity's by more than 1e-4.
				if (!mc.gameRenderer.viewPose().pose().equals(new Matrix4f(), 1e-4f)) rolled++;
			}
			return new long[] {rolled};
		});
	}

	@Test
	void rowingSplashesAndLeavesAWake() {
		Watch.onOff((c, on) -> c.wildlife.boatSplashes = on, mc -> {
			fill(mc, -3, 63, 2, 3, 63, 14, Blocks.WATER.defaultBlockState());
			// A water source's surface sits 8/9 of a block above its base, so y 63 + 8/9 puts the
			// boat on the water.
			AbstractBoat boat = spawn(mc, EntityTypes.OAK_BOAT, 0.5, 63 + 8 / 9.0, 3.5);
			// Both paddles are set moving, as while rowing.
			boat.setPaddleState(true, true);
			Watch w = Watch.run(mc, 40, RINGS, () -> boat.setDeltaMovement(0, 0, 0.15));
			return new long[] {w.count(ParticleTypes.SPLASH), w.count(Droplet.class), w.flats.size()};
		});
	}
}
