package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.sounds.Sfx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Minecart and boat effects: wheel clicks, rattles, clunks and sparks on rails,
 * paddle splashes and wakes on water. Riding a cart also rolls the view a little
 * into the turn and jolts it on bumps and brakes.
 *
 * <p>Sparks are thrown from both sides of the cart, offset perpendicular to its
 * travel, and fly backward against it.
 */
public final class Rides {
	private Rides() { }

	/**
	 * Boat entity id to ticks since that boat last left a wake. A boat not in the map counts as
	 * 99, so its first wake is not held back.
	 */
	private static final Map<Integer, Integer> SINCE = new HashMap<>();
	/**
	 * Per-cart state keyed by entity id. It is rebuilt every tick, so carts that leave the area
	 * lose their state.
	 */
	private static final Map<Integer, Cart> CARTS = new HashMap<>();
	private static ClientLevel lastLevel;

	/** Eased toward the cornering state every tick, so the turn settles instead of snapping. */
	private static float lean, leanO;

	/** Start time and strength of the current camera jolt; -1 when there is none. */
	private static long joltStart = -1;
	private static float joltStrength;

	private static final class Cart {
		int since = 99, rattle;
		Boolean sloped;

		/** Distance rolled, so a wheel click is heard at a fixed spacing along the track
		 * rather than every tick. */
		double travelled;

		/** Heading this tick and change since the last, in degrees. */
		float heading = Float.NaN, turn;
	}

	public static void tick(Minecraft mc) {
		ClientLevel level = mc.level;
		Player player = mc.player;
		// Entity ids are only meaningful within one level, so state from the previous level is
		// dropped before anything else.
		if (level != lastLevel) { lastLevel = level; SINCE.clear(); CARTS.clear(); }
		if (level == null || player == null || mc.isPaused() || !Tactile.config.enabled) return;
		TactileConfig.Wildlife cfg = Tactile.config.wildlife;
		RandomSource random = level.getRandom();
		AABB area = player.getBoundingBox().inflate(32.0);

		/* Carts are tracked even with sparks switched off, so the sway keeps working. */
		leanO = lean;
		float target = 0;
		Map<Integer, Cart> carts = new HashMap<>();
		if (cfg.minecartSparks || cfg.minecartSway) {
			for (AbstractMinecart cart : level.getEntitiesOfClass(AbstractMinecart.class, area)) {
				// A new Cart starts with since at 99 and sloped at null. That way its first event
				// is not suppressed and its first tick never counts as a grade change.
				Cart state = CARTS.getOrDefault(cart.getId(), new Cart());
				carts.put(cart.getId(), state);
				float jolt = cart(level, cart, state, random, cfg.minecartSparks);
				// Every cart in range makes sounds and sparks, but only the cart the player rides
				// moves the camera.
				if (player.getVehicle() != cart) continue;
				if (jolt > 0) { joltStart = Util.getMillis(); joltStrength = jolt * Tactile.intensity(); }
				// Roll is a tenth of the per-tick turn, capped at ±3 degrees. For example, a 20
				// degree turn in one tick gives a 2 degree lean.
				target = Mth.clamp(state.turn * 0.1f, -3, 3) * Tactile.intensity();
			}
		}
		// Replacing the map with this tick's carts drops any cart no longer in range.
		CARTS.clear();
		CARTS.putAll(carts);
		// Closes a quarter of the remaining gap each tick. When not riding, target stays 0 and the
		// lean decays back to level.
		lean += (target - lean) * 0.25f;

		Map<Integer, Integer> seen = new HashMap<>();
		if (cfg.boatSplashes)
			for (AbstractBoat boat : level.getEntitiesOfClass(AbstractBoat.class, area))
				seen.put(boat.getId(), boat(level, boat, random, SINCE.getOrDefault(boat.getId(), 99) + 1) ? 0 : SINCE.getOrDefault(boat.getId(), 99) + 1);
		SINCE.clear();
		SINCE.putAll(seen);
	}

	/**
	 * Plays the rail sounds and sparks for one cart and returns the strength of the
	 * camera jolt it causes this tick, or 0.
	 */
	private static float cart(ClientLevel level, AbstractMinecart cart, Cart state, RandomSource random, boolean effects) {
		// since counts ticks since the last brake, grade or bend event, and gates how often each
		// can repeat.
		state.since++;
		// Cleared first, so every early return reports no turn.
		state.turn = 0;
		BlockPos pos = cart.blockPosition();
		BlockState rail = level.getBlockState(pos);
		// When the cart's own block is not a rail, the block below is tried instead.
		if (!(rail.getBlock() instanceof BaseRailBlock)) rail = level.getBlockState(pos = pos.below());
		// Off the rails the heading is forgotten, so no turn is measured across the gap.
		if (!(rail.getBlock() instanceof BaseRailBlock block)) { state.heading = Float.NaN; return 0; }
		RailShape shape = rail.getValue(block.getShapeProperty());
		// True only when the slope state changes between two ticks. On a cart's first tick sloped
		// is null, so it is false.
		boolean graded = state.sloped != null && state.sloped != shape.isSlope();
		state.sloped = shape.isSlope();
		double dx = cart.getX() - cart.xo, dz = cart.getZ() - cart.zo;
		double speed = Math.sqrt(dx * dx + dz * dz);
		// Below 0.05 blocks per tick the cart counts as stopped. The heading is reset so the next
		// move starts a fresh turn.
		if (speed < 0.05) { state.heading = Float.NaN; return 0; }

		// Uses the game's yaw convention: 0 degrees faces +Z and 90 degrees faces -X.
		float heading = (float) Math.toDegrees(Math.atan2(-dx, dz));
		if (!Float.isNaN(state.heading)) {
			// Wrapping keeps the change within ±180. For example, going from 170 to -170 gives a
			// turn of 20, not -340.
			state.turn = Mth.wrapDegrees(heading - state.heading);
		}
		/* A sudden large jump in heading is not a real turn. */
		if (Math.abs(state.turn) > 120) state.turn = 0;
		state.heading = heading;

		// Volume scales with speed and is full at 0.4 blocks per tick, so 0.2 gives 0.5.
		float loud = (float) Math.min(1, speed / 0.4);
		double x = cart.getX(), y = cart.getY(), z = cart.getZ();

		/* A quiet wheel click every two blocks travelled. */
		state.travelled += speed;
		if (state.travelled >= 2) {
			// The remainder is kept so clicks stay two blocks apart and do not drift.
			state.travelled %= 2;
			if (effects) Sfx.play(level, x, y, z, SoundEvents.METAL_STEP, SoundSource.NEUTRAL, 0.2f * loud, 0.75f + random.nextFloat() * 0.15f, null);
		}

		/* Fading rattle after a clunk, every other tick. */
		if (state.rattle > 0 && --state.rattle % 2 == 0 && effects) rattle(level, x, y, z, random, 0.09f * (state.rattle + 1) * loud);

		// The chance rises with speed above 0.28. At 0.4 it is 0.96, and from about 0.405 up a
		// spark pair spawns every tick.
		if (effects && speed > 0.28 && random.nextFloat() < (speed - 0.28) * 8) wheelSparks(level, cart, dx, dz, speed, random, 0xFFF2B0, 0xFF6A1A);

		// Order matters: a brake returns before the grade and bend checks, so only one jolt comes
		// from a cart per tick.
		if (rail.is(Blocks.POWERED_RAIL)) {
			if (rail.getValue(PoweredRailBlock.POWERED)) {
				if (effects && random.nextFloat() < 0.3f) wheelSparks(level, cart, dx, dz, speed, random, 0xFFB0A0, 0xC01010);
			} else if (speed > 0.08) {
				if (effects) wheelSparks(level, cart, dx, dz, speed, random, 0xFFF2B0, 0xFF6A1A);
				if (state.since > 10) {
					if (effects) Sfx.play(level, x, y, z, SoundEvents.GRINDSTONE_USE, SoundSource.NEUTRAL,
							0.4f * loud, 1.6f + random.nextFloat() * 0.2f, "subtitles.tactile.minecart_brake");
					// Jolt state is updated even when effects are off, so the sway still gets its
					// bumps.
					state.since = 0;
					return 0.3f * loud;
				}
			}
		}

		// The gap of more than 3 ticks keeps slope changes in quick succession from clunking
		// twice.
		if (graded && state.since > 3) {
			if (effects) {
				Sfx.play(level, x, y, z, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.NEUTRAL, 0.7f * loud, 0.5f + random.nextFloat() * 0.1f, "subtitles.tactile.minecart_clunk");
				rattle(level, x, y, z, random, 0.5f * loud);
			}
			state.since = 0;
			state.rattle = 6;
			return 0.6f * loud;
		}

		/* Clatter on curved rails. */
		boolean bend = shape == RailShape.NORTH_EAST || shape == RailShape.NORTH_WEST || shape == RailShape.SOUTH_EAST || shape == RailShape.SOUTH_WEST;
		if (bend && speed > 0.15 && state.since > 15) {
			if (effects) {
				Sfx.play(level, x, y, z, SoundEvents.METAL_STEP, SoundSource.NEUTRAL, 0.7f * loud, 0.55f + random.nextFloat() * 0.1f, "subtitles.tactile.minecart_rattle");
				rattle(level, x, y, z, random, 0.55f * loud);
			}
			state.since = 0;
			state.rattle = 6;
			return 0.35f * loud;
		}
		return 0;
	}

	/** A low chain rattle, picked at random from two chain sounds. */
	private static void rattle(ClientLevel level, double x, double y, double z, RandomSource random, float volume) {
		Sfx.play(level, x, y, z, random.nextBoolean() ? SoundEvents.CHAIN_HIT : SoundEvents.CHAIN_STEP,
				SoundSource.NEUTRAL, volume, 0.65f + random.nextFloat() * 0.2f,
				"subtitles.tactile.minecart_rattle");
	}

	/** Two bursts either side of the cart, thrown back against travel. */
	private static void wheelSparks(ClientLevel level, AbstractMinecart cart, double dx, double dz, double speed, RandomSource random, int hot, int cool) {
		for (int side = -1; side <= 1; side += 2) {
			/* Offset to either side of the cart and a little behind it. */
			double wx = cart.getX() - dz / speed * 0.35 * side - dx * 0.5;
			double wz = cart.getZ() + dx / speed * 0.35 * side - dz * 0.5;
			Spark.spawn(level, wx, cart.getY() + 0.08, wz,
					-dx * 0.3 + (random.nextDouble() - 0.5) * 0.08, 0.04 + random.nextDouble() * 0.08,
					-dz * 0.3 + (random.nextDouble() - 0.5) * 0.08, hot, cool, 0.045f, 5 + random.nextInt(5), 0.9f);
		}
	}

	/** While riding a cart, rolls the view into the turn and adds a short damped jolt on
	 * bumps and brakes. Only with view bobbing enabled. */
	public static void applyCamera(PoseStack pose) {
		Minecraft mc = Minecraft.getInstance();
		if (!Tactile.config.enabled || !Tactile.config.wildlife.minecartSway) return;
		if (!mc.options.bobView().get()) return;
		// Interpolating between the last two ticks' lean keeps the roll smooth between ticks.
		float roll = Mth.lerp(mc.getDeltaTracker().getGameTimeDeltaPartialTick(false), leanO, lean);
		float d = 0;
		if (joltStart >= 0) {
			// Measured in wall-clock seconds, so the jolt lasts 0.35 seconds whatever the tick
			// timing.
			float t = (Util.getMillis() - joltStart) / 1000f;
			if (t > 0.35f) joltStart = -1;
			else d = joltStrength * (float) (Math.exp(-t * 12) * Math.cos(t * 45));
		}
		// When there is neither roll nor jolt, the pose is left untouched.
		if (roll == 0 && d == 0) return;
		pose.translate(0, d * 0.03f, 0);
		pose.rotateDegrees(Axis.ZP, roll);
		pose.rotateDegrees(Axis.XP, d * 1.2f);
	}

	/** @return whether a wake ripple was added this tick */
	private static boolean boat(ClientLevel level, AbstractBoat boat, RandomSource random, int since) {
		Double surface = WaterRipples.surface(level, boat.position());
		if (surface == null) return false; // not on water

		long now = level.getGameTime();

		/* Splash where a paddle dips into the water. */
		Vec3 view = boat.getViewVector(1);
		for (int i = 0 ; i <= 1 ; i++) {
			if (!boat.getPaddleState(i)) continue;
			float phase = boat.getRowingTime(i, 0);
			float cycle = (float) (2 * Math.PI), dig = (float) (Math.PI / 8), quarter = (float) (Math.PI / 4);
			// A splash happens only while the paddle phase lies between π/8 and π/4 of its cycle,
			// which is a short window once per stroke.
			if (phase % cycle > quarter || (phase + dig) % cycle < quarter) continue;

			double side = i == 1 ? -1 : 1;
			// (view.z, -view.x) is perpendicular to the boat's facing. Paddle 0 is on one side and
			// paddle 1 on the other, 1.1 blocks out.
			double px = boat.getX() + view.z * side * 1.1, pz = boat.getZ() - view.x * side * 1.1;
			if (!WaterRipples.openWater(level, BlockPos.containing(px, surface - 0.05, pz))) continue;

			for (int k = 0 ; k < 8 ; k++)
				level.addParticle(ParticleTypes.SPLASH, px + (random.nextDouble() - 0.5) * 0.4,
						surface + 0.05, pz + (random.nextDouble() - 0.5) * 0.4, 0, 0.1, 0);
			/* Plus a few droplets. */
			for (int k = 0 ; k < 4 ; k++)
				Droplet.spawn(level, px, surface + 0.05, pz, (random.nextDouble() - 0.5) * 0.1, 0.1 + random.nextDouble() * 0.1, (random.nextDouble() - 0.5) * 0.1);
			WaterRipples.add(px, surface, pz, now, 0.1f, 0.7f, 16, 0.5f);
		}

		/* Wake behind a moving boat, at most every third tick. */
		double dx = boat.getX() - boat.xo, dz = boat.getZ() - boat.zo;
		double speed = Math.sqrt(dx * dx + dz * dz);
		// A wake needs more than 0.06 blocks per tick of movement. Combined with the reset to 0 in
		// tick, this allows at most one wake every third tick.
		if (speed > 0.06 && since >= 3) {
			// Placed 1.2 blocks back along the direction of travel.
			WaterRipples.add(boat.getX() - dx / speed * 1.2, surface, boat.getZ() - dz / speed * 1.2,
					now, 0.4f, 1.2f + (float) speed * 2, 20, 0.45f);
			return true;
		}
		return false;
	}
}
