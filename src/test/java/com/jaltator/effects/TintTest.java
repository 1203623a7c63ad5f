/*
 * grassVariesByColumnOnlyWhileSwitchedOnAndFlippingRebuilds checks that with colourVariation on,
 * two grass columns in one biome get different colours whose green stays within 32 of the biome's.
 * Switching the setting off must replace the loaded section lists and return the biome colour
 * itself. windAngleMovesSmoothlyWithGameTime checks that Outdoors.windAngle changes over 20 ticks,
 * but by less than 0.1.
 */
package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class TintTest {
	@Test
	void grassVariesByColumnOnlyWhileSwitchedOnAndFlippingRebuilds() {
		Minecraft mc = TestGame.world();
		// getGrassColor(0, 0) is taken as the biome's own colour, before any change per column.
		int biome = mc.level.getBiome(new BlockPos(0, 63, 0)).value().getGrassColor(0, 0);
		int a = BiomeColors.getAverageGrassColor(mc.level, new BlockPos(0, 63, 0));
		int b = BiomeColors.getAverageGrassColor(mc.level, new BlockPos(7, 63, 3));
		assertNotEquals(a, b);
		// Shifting right by 8 and masking with 0xFF takes the green channel of the packed RGB
		// colour.
		assertTrue(Math.abs((a >> 8 & 0xFF) - (biome >> 8 & 0xFF)) < 32, "the shift stays gentle");

		TestGame.run(mc, 1);
		// The section list is kept so that after the flip a rebuild shows up as a different
		// object.
		List<?> built = mc.levelExtractor.section(0, 3, 0);
		Tactile.config.ambience.colourVariation = false;
		TestGame.run(mc, 1);
		assertNotSame(built, mc.levelExtractor.section(0, 3, 0), "loaded sections are rebuilt");
		assertEquals(biome, BiomeColors.getAverageGrassColor(mc.level, new BlockPos(7, 63, 3)));
	}

	@Test
	void windAngleMovesSmoothlyWithGameTime() {
		Minecraft mc = TestGame.world();
		// Fixing the game time gives the wind angle a known starting point.
		mc.level.setGameTime(4500);
		double before = Outdoors.windAngle(mc.level);
		TestGame.run(mc, 20);
		double after = Outdoors.windAngle(mc.level);
		assertNotEquals(before, after);
		assertTrue(Math.abs(after - before) < 0.1);
	}
}
