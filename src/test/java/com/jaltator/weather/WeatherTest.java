/*
 * Checks weather and sky effects with Watch.onOff: each scene sets rain, time of day or biome in a
 * fresh world, ticks it, and returns counts that must be all positive with the switch on and all
 * zero with it off.
 */
package com.jaltator.weather;

import static com.jaltator.water.Watch.RINGS;
import static com.jaltator.water.Watch.fill;
import static com.jaltator.water.Watch.spawn;

import com.jaltator.TestGame;
import com.jaltator.effects.Puff;
import com.jaltator.water.Watch;

import net.minecraft.client.particle.DripParticle;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WeatherTest {
	@Test
	void rainTapsEachSurfaceAndRingsTheWater() {
		Watch.onOff((c, on) -> c.world.dynamicRain = on, mc -> {
			// Four 11 by 11 floors at y 63, one per quarter around the origin, so each surface
			// gets its own sound count; rings are counted over the water only.
			fill(mc, -12, 63, -12, -2, 63, -2, Blocks.STONE.defaultBlockState());
			fill(mc, 2, 63, -12, 12, 63, -2, Blocks.OAK_PLANKS.defaultBlockState());
			fill(mc, -12, 63, 2, -2, 63, 12, Blocks.GLASS.defaultBlockState());
			fill(mc, 2, 63, 2, 12, 63, 12, Blocks.WATER.defaultBlockState());
			mc.level.setRainLevel(1);
			mc.level.setThunderLevel(1);
			Watch w = Watch.run(mc, 400, RINGS, () -> {});
			return new long[] {w.count(SoundEvents.POINTED_DRIPSTONE_DRIP_WATER), w.count(SoundEvents.WOOD_HIT),
				w.count(SoundEvents.AMETHYST_BLOCK_HIT), w.count(SoundEvents.POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON),
				w.flats(2, 13, 2, 13)};
		});
	}

	@Test
	void leavesDripAfterTheRain() {
		Watch.onOff((c, on) -> c.sky.afterRainDrips = on, mc -> {
			fill(mc, -8, 67, -8, 8, 67, 8, Blocks.OAK_LEAVES.defaultBlockState());
			mc.level.setRainLevel(1);
			// Five ticks of rain, then none: the drips counted come in the 40 dry ticks after.
			TestGame.run(mc, 5);
			mc.level.setRainLevel(0);
			return new long[] {Watch.run(mc, 40).count(DripParticle.DripHangParticle.class)};
		});
	}

	@Test
	void puddlesFormInTheRain() {
		Watch.onOff((c, on) -> c.sky.puddles = on, mc -> {
			mc.level.setRainLevel(1);
			// No water is placed here, and flat quads are watched at 64.008 rather than at RINGS.
			return new long[] {Watch.run(mc, 200, 64.008, () -> {}).flats.size()};
		});
	}

	@Test
	void shootingStarsCrossTheNightSky() {
		Watch.onOff((c, on) -> c.sky.shootingStars = on, mc -> {
			// 18000 is midnight.
			mc.level.setOverworldClockTime(18000);
			// A streak's squares sit 60 blocks out from the camera; one comes every 400 ticks or so.
			for (int t = 0; t < 4000; t++) {
				TestGame.run(mc, 1);
				// Vertices are relative to the camera, so a vector's length is its distance; the
				// first tick with one within 0.5 of 60 ends the search, and the off pass runs all
				// 4000 ticks.
				if (mc.gameRenderer.lastFrame().customGeometry().stream().flatMap(g -> g.vertices().stream())
					.anyMatch(v -> Math.abs(new Vec3(v.x(), v.y(), v.z()).length() - 60) < 0.5)) return new long[] {1};
			}
			return new long[] {0};
		});
	}

	@Test
	void breathShowsInTheCold() {
		Watch.onOff((c, on) -> c.world.breath = on, mc -> {
			for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) mc.level.setBiome(x, z, Biomes.holder(Biomes.SNOWY_SLOPES));
			return new long[] {Watch.run(mc, 75).count(Puff.class)};
		});
	}

	@Test
	void playersAndAnimalsDripAfterLeavingWater() {
		Watch.onOff((c, on) -> c.world.wetDrips = c.creatures.animalDrips = on, mc -> {
			fill(mc, -1, 63, 4, 6, 63, 6, Blocks.WATER.defaultBlockState());
			mc.player.snapTo(0.5, 63, 5.5, 0, 0);
			Entity cow = spawn(mc, EntityTypes.COW, 4.5, 63, 5.5);
			// Player and cow stand in the water for five ticks, then move to dry ground at z 0.5;
			// drips are split by x, under 2 for the player and over 3 for the cow.
			TestGame.run(mc, 5);
			mc.player.snapTo(0.5, 64, 0.5, 0, 0);
			cow.snapTo(4.5, 64, 0.5, 0, 0);
			Watch w = Watch.run(mc, 40);
			return new long[] {w.count(p -> p instanceof DripParticle.FallAndLandParticle && p.getX() < 2),
				w.count(p -> p instanceof DripParticle.FallAndLandParticle && p.getX() > 3)};
		});
	}
}
