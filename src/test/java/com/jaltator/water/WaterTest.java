/*
 * Checks each water effect with Watch.onOff: a scene in a fresh world runs with its config switch
 * on, then off, and its counts must be all positive, then all zero. Scenes add still water topped
 * at y 63, entities or blocks, then tick through Watch.run and count new particles, sounds or flat
 * quads at RINGS.
 */
package com.jaltator.water;

import static com.jaltator.water.Watch.RINGS;
import static com.jaltator.water.Watch.fill;
import static com.jaltator.water.Watch.spawn;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.effects.Droplet;
import com.jaltator.mixin.FishingHookAccessor;
import com.jaltator.sounds.Soundscape;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;

import org.junit.jupiter.api.Test;

class WaterTest {
	/** Still water in the floor over the box, from y0 up to y 63. */
	static void pool(Minecraft mc, int x0, int x1, int z0, int z1, int y0) {
		// Corners are included, so a y0 of 60 fills four layers, 60 to 63.
		fill(mc, x0, y0, z0, x1, 63, z1, Blocks.WATER.defaultBlockState());
	}

	@Test
	void fallingIntoWaterSplashes() {
		Watch.onOff((c, on) -> c.world.splashes = on, mc -> {
			pool(mc, -2, 2, 3, 7, 60);
			spawn(mc, EntityTypes.COW, 0.5, 70, 5.5);
			Watch w = Watch.run(mc, 30, RINGS, () -> {});
			return new long[] {w.count(Droplet.class), w.count(ParticleTypes.BUBBLE_POP), w.flats.size()};
		});
	}

	@Test
	void waterfallMistsAndRumbles() {
		Watch.onOff((c, on) -> c.world.waterfallMist = on, mc -> {
			pool(mc, 2, 4, 2, 4, 61);
			// Level 8 marks falling water: a six-block column at x 3, z 3 pours into the pool's
			// middle.
			fill(mc, 3, 64, 3, 3, 69, 3, Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 8));
			Watch w = Watch.run(mc, 100, RINGS, () -> {});
			return new long[] {w.count(ParticleTypes.WHITE_SMOKE), w.count(Droplet.class), w.flats.size(),
				w.count(SoundEvents.WATER_AMBIENT)};
		});
	}

	@Test
	void hooksWadersAndDropsRippleTheWater() {
		// The chained assignment turns both switches on or off together.
		Watch.onOff((c, on) -> c.world.fishingRipples = c.world.waterWakes = on, mc -> {
			pool(mc, -5, 6, 2, 12, 63);
			FishingHook hook = spawn(mc, EntityTypes.FISHING_BOBBER, 4.5, 64.5, 6.5);
			hook.setOwner(mc.player);
			Entity cow = spawn(mc, EntityTypes.COW, -3.5, 63, 3.5);
			mc.level.addFreshEntity(new ItemEntity(mc.level, 0.5, 65, 6.5, new ItemStack(Items.STICK)));
			Watch w = Watch.run(mc, 40, RINGS, () -> cow.setDeltaMovement(0, 0, 0.15));
			// One box per source, by x: the hook at 4.5, the cow's lane from -5 to -2, and the
			// stick at 0.5; low edges count and high ones don't.
			return new long[] {w.flats(3, 6, 4, 9), w.flats(-5, -2, 2, 12), w.flats(-1.5, 2.5, 4, 9)};
		});
	}

	@Test
	void beachEdgesWashWithSurf() {
		Watch.onOff((c, on) -> {
			c.ambience.beachWaves = on;
			c.sounds.biomeSoundscapes = false;
		}, mc -> {
			for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) mc.level.setBiome(x, z, Biomes.holder(Biomes.BEACH));
			fill(mc, -8, 63, 3, 8, 63, 3, Blocks.SAND.defaultBlockState());
			// Sand along z 3 is the shore; quads centred between z 3.5 and 4.5 lie on the water's
			// edge beside it.
			pool(mc, -8, 8, 4, 12, 61);
			Watch w = Watch.run(mc, 200, RINGS, () -> {});
			return new long[] {w.flats(-8, 9, 3.5, 4.5), w.count(Soundscape.SURF)};
		});
	}

	@Test
	void fishingSpraysOnLandingAndBiteAndTrailsTheYank() {
		Watch.onOff((c, on) -> c.wildlife.fishing = on, mc -> {
			pool(mc, -2, 3, 2, 9, 62);
			FishingHook hook = spawn(mc, EntityTypes.FISHING_BOBBER, 0.5, 64.5, 6.5);
			hook.setOwner(mc.player);
			// The landing run gives no flats, as a NaN height never passes the closeness test.
			// bite is replaced by each one-tick run until the hook bites, so it holds only the
			// tick of the bite.
			Watch landing = Watch.run(mc, 20), bite = landing;
			for (int t = 0; t < 450 && !((FishingHookAccessor) hook).tactile$biting(); t++) bite = Watch.run(mc, 1);
			// Asserted in both passes: fish still bite with the switch off.
			assertTrue(((FishingHookAccessor) hook).tactile$biting(), "a fish bites");
			hook.retrieve();
			Watch yank = Watch.run(mc, 6, RINGS, () -> {});
			return new long[] {landing.count(Droplet.class), bite.count(Droplet.class), bite.count(ParticleTypes.SPLASH),
				yank.count(Droplet.class), yank.count(ParticleTypes.SPLASH), yank.flats(-1, 2, 2.3, 4)};
		});
	}
}
