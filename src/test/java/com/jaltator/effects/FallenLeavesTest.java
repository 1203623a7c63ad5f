/*
 * A cherry petal particle is spawned above grass. fall steps the game until the petal stops
 * descending, and the test then times its rest: full size 55 ticks after landing, under three
 * quarters of that size at 70, and gone from the engine by 82. With fallingLeaves off, a pale oak
 * leaf must be removed as soon as it lands.
 */
package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.particles.ParticleTypes;

import org.junit.jupiter.api.Test;

class FallenLeavesTest {
	/** Ticks until the particle stops falling (or is gone). */
	private static int fall(Minecraft mc, Particle p) {
		// Each pass records y before a tick and stops when the particle dies, fails to move down,
		// or hits the 400-tick cap that keeps a stuck particle from looping forever.
		int ticks = 0;
		double y;
		do {
			y = p.getY();
			TestGame.run(mc, 1);
			ticks++;
		} while (p.isAlive() && p.getY() < y && ticks < 400);
		return ticks;
	}

	@Test
	void petalRestsOnTheGrassThenShrinksAway() {
		Minecraft mc = TestGame.world();
		SingleQuadParticle petal = (SingleQuadParticle) mc.particleEngine.createParticle(ParticleTypes.CHERRY_LEAVES, 3.5, 65.5, 0.5, 0, 0, 0);
		// The size is read at partial tick 1 both here and below, so the values compare like with
		// like.
		float size = petal.getQuadSize(1f);
		fall(mc, petal);
		// It was spawned at 65.5 and grass tops out at 64, so a y under 64.2 means it is resting
		// on the block.
		assertTrue(petal.isAlive() && petal.getY() < 64.2, "landed on the grass: " + petal);
		TestGame.run(mc, 55);
		// This checks the engine's live list rather than isAlive, so the petal must still be
		// ticked and drawn.
		assertTrue(mc.particleEngine.particles().contains(petal));
		assertEquals(size, petal.getQuadSize(1f), 1e-6f, "full size while resting");
		// 55 + 15 = 70 ticks after landing, which falls within the 20 ticks before the petal is
		// gone at about 80.
		TestGame.run(mc, 15);
		assertTrue(petal.getQuadSize(1f) < size * 0.75f && petal.getQuadSize(1f) > 0, "shrinking over the last 20 ticks");
		TestGame.run(mc, 12);
		assertFalse(mc.particleEngine.particles().contains(petal), "gone about 80 ticks after landing");

		Tactile.config.ambience.fallingLeaves = false;
		// The setter for fallingLeaves was just switched off, so this leaf's landing must remove
		// it.
		Particle leaf = mc.particleEngine.createParticle(ParticleTypes.PALE_OAK_LEAVES, 3.5, 65.5, 0.5, 0, 0, 0);
		fall(mc, leaf);
		assertFalse(mc.particleEngine.particles().contains(leaf), "switched off, it is removed when it lands");
	}
}
