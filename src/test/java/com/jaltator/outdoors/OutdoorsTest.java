package com.jaltator.outdoors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.effects.Butterfly;
import com.jaltator.effects.Dragonfly;
import com.jaltator.effects.LeapingFish;
import com.jaltator.effects.Mote;
import com.jaltator.effects.Outdoors;
import com.jaltator.effects.Tumbleweed;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class OutdoorsTest {
	/** A fresh world of this biome at this time of day. */
	static Minecraft scene(ResourceKey<Biome> biome, long time) {
		Minecraft mc = TestGame.world();
		for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) mc.level.setBiome(x, z, Biomes.holder(biome));
		mc.level.setOverworldClockTime(time);
		return mc;
	}

	/** Fills y0..y1 over the columns x0..x1, z -16..16. */
	static void fill(Minecraft mc, int x0, int x1, int y0, int y1, Block block) {
		for (int x = x0; x <= x1; x++)
			for (int z = -16; z <= 16; z++) for (int y = y0; y <= y1; y++) TestGame.put(mc.level, x, y, z, block);
	}

	/** Water two deep east of the player. */
	static void pond(Minecraft mc) {
		fill(mc, 3, 16, 62, 63, Blocks.WATER);
	}

	static List<Particle> live(Minecraft mc, Predicate<Particle> kind) {
		return mc.particleEngine.particles().stream().filter(p -> p.isAlive() && kind.test(p)).toList();
	}

	/** Runs up to this many ticks until a particle of the kind shows; the ticks it took. */
	static int until(Minecraft mc, int ticks, Predicate<Particle> kind) {
		for (int t = 1; t <= ticks; t++) {
			TestGame.run(mc, 1);
			if (!live(mc, kind).isEmpty()) return t;
		}
		return ticks;
	}

	static final Predicate<Particle> FIREFLY = p -> p instanceof ParticleEngine.Plain plain && plain.options() == ParticleTypes.FIREFLY;

	@Test
	void firefliesGlowOverTheSwampAtNight() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.SWAMP, 18000);
			Tactile.config.ambience.fireflies = on;
			TestGame.run(mc, 40);
			assertEquals(on, live(mc, FIREFLY).size() > 3, live(mc, FIREFLY).toString());
		}
	}

	@Test
	void butterfliesVisitFlowersByDayAtMostSixteen() {
		Minecraft mc = scene(Biomes.PLAINS, 6000);
		fill(mc, -16, 16, 64, 64, Blocks.POPPY);
		int most = 0;
		for (int t = 0; t < 300; t++) {
			TestGame.run(mc, 1);
			most = Math.max(most, live(mc, p -> p instanceof Butterfly).size());
		}
		assertEquals(16, most);
		Tactile.config.wildlife.butterflies = false;
		TestGame.run(mc, 1);
		assertEquals(0, live(mc, p -> p instanceof Butterfly).size(), "removed when switched off");
		TestGame.run(mc, 100);
		assertEquals(0, live(mc, p -> p instanceof Butterfly).size());
	}

	@Test
	void fishLeapFromWaterTwoDeep() {
		Minecraft mc = scene(Biomes.PLAINS, 6000);
		pond(mc);
		int took = until(mc, 2000, p -> p instanceof LeapingFish);
		Particle fish = live(mc, p -> p instanceof LeapingFish).get(0);
		BlockPos under = BlockPos.containing(fish.getX(), 62.5, fish.getZ());
		assertTrue(mc.level.getBlockState(under).is(Blocks.WATER) && mc.level.getBlockState(under.above()).is(Blocks.WATER));

		mc = scene(Biomes.PLAINS, 6000);
		pond(mc);
		Tactile.config.wildlife.leapingFish = false;
		assertEquals(2 * took, until(mc, 2 * took, p -> p instanceof LeapingFish), "none switched off");
	}

	@Test
	void dragonfliesHoverOverFreshWaterOnAFineDay() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.RIVER, 6000);
			pond(mc);
			Tactile.config.wildlife.dragonflies = on;
			TestGame.run(mc, 100);
			List<Particle> flies = live(mc, p -> p instanceof Dragonfly);
			assertEquals(on, !flies.isEmpty());
			for (Particle d : flies) assertTrue(d.getX() >= 3 && d.getY() > 64, "over the pond: " + d);
		}
	}

	@Test
	void pollenAndSeedFluffDriftWithTheWindOverAMeadow() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.MEADOW, 6000);
			Tactile.config.ambience.pollenFluff = on;
			TestGame.run(mc, 60);
			List<Particle> motes = live(mc, p -> p instanceof Mote && p.getY() > 64);
			assertEquals(on, motes.size() > 5);
			if (!on) continue;
			assertTrue(motes.stream().anyMatch(m -> ((Mote) m).getQuadSize(1) == 0.035f), "a seed fluff");
			assertTrue(motes.stream().anyMatch(m -> ((Mote) m).getQuadSize(1) < 0.02f), "pollen");
			double wind = Outdoors.windAngle(mc.level);
			Particle m = motes.get(0);
			double x = m.getX(), z = m.getZ();
			TestGame.run(mc, 10);
			double dx = m.getX() - x, dz = m.getZ() - z, moved = Math.hypot(dx, dz);
			assertTrue(moved > 0.1 && (dx * Math.cos(wind) + dz * Math.sin(wind)) / moved > 0.99, "drifts down-wind");
		}
	}

	@Test
	void tumbleweedsRollDownWindAcrossTheDesert() {
		Minecraft mc = scene(Biomes.DESERT, 6000);
		fill(mc, -16, 16, 63, 63, Blocks.SAND);
		double wind = Outdoors.windAngle(mc.level);
		mc.player.snapTo(Math.cos(wind) * 12, 64, Math.sin(wind) * 12, 0, 0); // down-wind, so weeds roll in over the sand
		int took = until(mc, 3000, p -> p instanceof Tumbleweed);
		Particle weed = live(mc, p -> p instanceof Tumbleweed).get(0);
		double x = weed.getX(), z = weed.getZ();
		TestGame.run(mc, 20);
		double dx = weed.getX() - x, dz = weed.getZ() - z;
		assertTrue((dx * Math.cos(wind) + dz * Math.sin(wind)) / Math.hypot(dx, dz) > 0.96, "rolls down-wind");
		Tactile.config.wildlife.tumbleweeds = false;
		TestGame.run(mc, 1);
		assertTrue(!weed.isAlive(), "gone when switched off");
		assertEquals(2 * took, until(mc, 2 * took, p -> p instanceof Tumbleweed), "none switched off");
	}

	@Test
	void mistHangsOverWaterAtDawn() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = scene(Biomes.PLAINS, 23600);
			pond(mc);
			Tactile.config.sky.morningMist = on;
			TestGame.run(mc, 100);
			List<Particle> mist = live(mc, p -> p instanceof Mote && p.getY() > 64);
			assertEquals(on, mist.size() > 5);
			for (Particle m : mist) assertTrue(m.getX() >= 2.5, "over the pond: " + m);
		}
	}
}
