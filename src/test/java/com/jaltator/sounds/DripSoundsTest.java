package com.jaltator.sounds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class DripSoundsTest {
	/** Sounds of this event played on the stone at (x, 64, 0.5). */
	private static long heard(Minecraft mc, SoundEvent event, double x) {
		return mc.getSoundManager().played().stream().filter(s -> s.getIdentifier().equals(event.location())
				&& Math.abs(s.getX() - x) < 0.3 && Math.abs(s.getY() - 64) < 0.1).count();
	}

	@Test
	void fallingDripsPlinkWhereTheyLandUnlessTheyHaveTheirOwnSound() {
		Minecraft mc = TestGame.world();
		// The mod remembers the last rain across levels; no after-rain drips from an earlier test's rain here.
		Tactile.config.sky.afterRainDrips = false;
		ClientLevel level = mc.level;
		for (int x : new int[] {-4, 4, 8}) {
			TestGame.put(level, x, 63, 0, Blocks.STONE);
			TestGame.put(level, x, 67, 0, Blocks.STONE);
		}
		// A water drop under a ceiling lets go, falls onto stone and plinks there.
		level.addParticle(ParticleTypes.DRIPPING_WATER, 4.5, 66.98, 0.5, 0, 0, 0);
		TestGame.run(mc, 90);
		assertEquals(1, heard(mc, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, 4.5));

		// Honey has its own landing sound: the mod adds none.
		level.addParticle(ParticleTypes.FALLING_HONEY, -3.5, 66, 0.5, 0, 0, 0);
		TestGame.run(mc, 40);
		assertEquals(1, heard(mc, SoundEvents.BEEHIVE_DRIP, -3.5));
		assertEquals(0, heard(mc, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, -3.5));

		// Pointed dripstone under water drips from ticks; its drop plays the game's own sound, the mod none beside it.
		TestGame.put(level, 8, 66, 0, Blocks.POINTED_DRIPSTONE);
		TestGame.put(level, 8, 68, 0, Blocks.WATER);
		for (int t = 0; t < 3000 && heard(mc, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, 8.5) == 0; t++) TestGame.run(mc, 1);
		assertEquals(1, heard(mc, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, 8.5));

		Tactile.config.sounds.drips = false;
		level.addParticle(ParticleTypes.DRIPPING_WATER, 4.5, 66.98, 0.5, 0, 0, 0);
		TestGame.run(mc, 90);
		assertEquals(1, heard(mc, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, 4.5), "switched off, no new plink");
	}
}
