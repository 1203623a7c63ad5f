/*
 * Checks the ambient particles the mod spawns outdoors: fireflies over a swamp at night,
 * butterflies over flowers capped at sixteen, fish leaping only from water two deep, dragonflies
 * over a river pond, pollen, seed fluff and tumbleweeds moving down-wind, and mist over water at
 * dawn, each against its switch. scene makes a fresh world, sets the biome over the columns round
 * the origin and sets the clock. pond lays water two deep east of the player. seen ticks and
 * collects every live particle of a kind by identity, so a particle seen over many ticks counts
 * once.
 */
package com.jaltator.outdoors;

import static com.jaltator.water.Watch.fill;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.effects.Butterfly;
import com.jaltator.effects.Dragonfly;
import com.jaltator.effects.LeapingFish;
import com.jaltator.effects.Mote;
import com.jaltator.effects.Outdoors;
import com.jaltator.effects.Tumbleweed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class OutdoorsTest {
	/** A fresh world of this biome at this time of day. */
	static Minecraft scene(ResourceKey<Biome> biome, long time) {
		Minecraft mc = TestGame.world();
		// x and z both run from -40 to 40 inclusive, 81 by 81 columns.
		for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) mc.level.setBiome(x, z, Biomes.holder(biome));
		mc.level.setOverworldClockTime(time);
		return mc;
	}

	/** Water two deep east of the player. */
	static void pond(Minecraft mc) {
		// x 3..16, z -16..16, y 62 and 63: two blocks deep.
		fill(mc, 3, 62, -16, 16, 63, 16, Blocks.WATER);
	}

	static List<Particle> live(Minecraft mc, Predicate<Particle> kind) {
		return mc.particleEngine.particles().stream().filter(p -> p.isAlive() && kind.test(p)).toList();
	}

	/** Runs up to this many ticks, stopping once enough were seen; every particle of the kind seen alive. */
	static Set<Particle> seen(Minecraft mc, int ticks, int enough, Predicate<Particle> kind) {
		// An identity set, so each particle object counts once whatever its equals does.
		Set<Particle> all = Collections.newSetFromMap(new IdentityHashMap<>());
		// Stops early once enough have been seen; ALL never stops early.
		for (int t = 0; t < ticks && all.size() < enough; t++) {
			TestGame.run(mc, 1);
			all.addAll(live(mc, kind));
		}
		return all;
	}

	/**
	 * Matches plain engine particles whose options are the firefly type.
	 */
	static final Predicate<Particle> FIREFLY = p -> p instanceof ParticleEngine.Plain plain && plain.options() == ParticleTypes.FIREFLY;
	static final int ALL = Integer.MAX_VALUE;

	@Test
	void firefliesGlowOverTheSwampAtNight() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.SWAMP, 18000);
			Tactile.config.ambience.fireflies = on;
			int flies = seen(mc, 60, ALL, FIREFLY).size();
			assertTrue(on ? flies > 4 : flies == 0, flies + " fireflies");
		}
	}

	@Test
	void butterfliesVisitFlowersByDayAtMostSixteen() {
		Minecraft mc = scene(Biomes.PLAINS, 6000);
		// Poppies laid at y 64 over 33 by 33 blocks.
		fill(mc, -16, 64, -16, 16, 64, 16, Blocks.POPPY);
		int most = 0;
		for (int t = 0; t < 450; t++) {
			TestGame.run(mc, 1);
			most = Math.max(most, live(mc, p -> p instanceof Butterfly).size());
		}
		// The highest live count over 450 ticks must be exactly 16.
		assertEquals(16, most);
		Tactile.config.wildlife.butterflies = false;
		TestGame.run(mc, 1);
		assertEquals(0, live(mc, p -> p instanceof Butterfly).size(), "removed when switched off");
		assertEquals(0, seen(mc, 100, ALL, p -> p instanceof Butterfly).size());
	}

	@Test
	void fishLeapFromWaterTwoDeep() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.PLAINS, 6000);
			pond(mc);
			Tactile.config.wildlife.leapingFish = on;
			// Stops at the first leaping fish; with the switch off, 300 ticks must show none.
			Set<Particle> fish = seen(mc, on ? 2000 : 300, 1, p -> p instanceof LeapingFish);
			assertEquals(on, fish.size() == 1);
			for (Particle f : fish) {
				// The block at y 62 under the fish and the block above it at 63 must both be
				// water.
				BlockPos under = BlockPos.containing(f.getX(), 62.5, f.getZ());
				assertTrue(mc.level.getBlockState(under).is(Blocks.WATER) && mc.level.getBlockState(under.above()).is(Blocks.WATER));
			}
		}
	}

	@Test
	void dragonfliesHoverOverFreshWaterOnAFineDay() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.RIVER, 6000);
			pond(mc);
			Tactile.config.wildlife.dragonflies = on;
			Set<Particle> flies = seen(mc, 250, ALL, p -> p instanceof Dragonfly);
			assertEquals(on, !flies.isEmpty());
			// x of at least 3 is within the pond's west edge, and y above 64 is above the water's
			// top.
			for (Particle d : flies) assertTrue(d.getX() >= 3 && d.getY() > 64, "over the pond: " + d);
		}
	}

	@Test
	void pollenAndSeedFluffDriftWithTheWindOverAMeadow() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.MEADOW, 6000);
			Tactile.config.ambience.pollenFluff = on;
			Set<Particle> motes = seen(mc, 100, ALL, p -> p instanceof Mote && p.getY() > 64);
			assertTrue(on ? motes.size() > 5 : motes.isEmpty(), motes.toString());
			if (!on) continue;
			// At partial tick 1, a size of exactly 0.035 picks out a seed fluff and a size under
			// 0.02 picks out pollen.
			assertTrue(motes.stream().anyMatch(m -> ((Mote) m).getQuadSize(1) == 0.035f), "a seed fluff");
			assertTrue(motes.stream().anyMatch(m -> ((Mote) m).getQuadSize(1) < 0.02f), "pollen");
			double wind = Outdoors.windAngle(mc.level);
			// Takes a mote from the seen set that is still alive now.
			Particle m = live(mc, motes::contains).get(0);
			double x = m.getX(), z = m.getZ();
			TestGame.run(mc, 10);
			double dx = m.getX() - x, dz = m.getZ() - z, moved = Math.hypot(dx, dz);
			// Dividing the movement's projection on the wind direction (cos, sin) by its length
			// gives the cosine of the angle between them; above 0.99 means within about 8 degrees.
			assertTrue(moved > 0.1 && (dx * Math.cos(wind) + dz * Math.sin(wind)) / moved > 0.99, "drifts down-wind");
		}
	}

	@Test
	void tumbleweedsRollDownWindAcrossTheDesert() {
		Minecraft mc = scene(Biomes.DESERT, 6000);
		fill(mc, -16, 63, -16, 16, 63, 16, Blocks.SAND);
		double wind = 0;
		// Up to 6000 ticks until a tumbleweed is live; the wind is re-read every tick and the
		// player is moved to follow it.
		for (int t = 0; t < 6000 && live(mc, p -> p instanceof Tumbleweed).isEmpty(); t++) {
			wind = Outdoors.windAngle(mc.level); // stand down-wind, so weeds roll in over the sand
			// Twelve blocks from the origin along the wind; at an angle of 0 that is (12, 64, 0).
			mc.player.snapTo(Math.cos(wind) * 12, 64, Math.sin(wind) * 12, 0, 0);
			TestGame.run(mc, 1);
		}
		Particle weed = live(mc, p -> p instanceof Tumbleweed).get(0);
		double x = weed.getX(), z = weed.getZ();
		TestGame.run(mc, 20);
		double dx = weed.getX() - x, dz = weed.getZ() - z;
		// Above 0.96 means within about 16 degrees of the wind direction.
		assertTrue((dx * Math.cos(wind) + dz * Math.sin(wind)) / Math.hypot(dx, dz) > 0.96, "rolls down-wind");
		Tactile.config.wildlife.tumbleweeds = false;
		TestGame.run(mc, 1);
		// The same particle object must be dead one tick after the switch goes off.
		assertFalse(weed.isAlive(), "gone when switched off");
		assertEquals(0, seen(mc, 600, ALL, p -> p instanceof Tumbleweed).size());
	}

	@Test
	void mistHangsOverWaterAtDawn() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.PLAINS, 23600);
			pond(mc);
			Tactile.config.sky.morningMist = on;
			Set<Particle> mist = seen(mc, 200, ALL, p -> p instanceof Mote && p.getY() > 64);
			assertTrue(on ? mist.size() > 5 : mist.isEmpty(), mist.toString());
			// x of at least 2.5 allows half a block short of the pond's edge at 3.
			for (Particle m : mist) assertTrue(m.getX() >= 2.5, "over the pond: " + m);
		}
	}
}
