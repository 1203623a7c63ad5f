/*
 * Places stone by clicking use with the player snapped to (0.5, 64, 0.5), and collects the stone
 * block particles that follow the click. Looking down toward +z puts stone at (0, 64, 1) with ten
 * particles, each near a bottom edge. Looking up hits air and places nothing. With placeDust off,
 * a block is still placed, at (-1, 64, 0), but no dust appears.
 */
package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PlaceDustTest {
	/** Looks that way, clicks the use button once, and returns the stone dust that followed. */
	private static List<Particle> use(Minecraft mc, float yaw, float pitch) {
		// The tick after snapping lets the new look take effect before particles are cleared, so
		// only the click's particles remain.
		mc.player.snapTo(0.5, 64, 0.5, yaw, pitch);
		TestGame.run(mc, 1);
		mc.particleEngine.clearParticles();
		KeyMapping.setMouse(1, true);
		TestGame.run(mc, 1);
		KeyMapping.setMouse(1, false);
		// Only Plain particles carrying a stone block option count, which keeps other block dust
		// out.
		return mc.particleEngine.particles().stream().filter(p -> p instanceof ParticleEngine.Plain plain
			&& plain.options() instanceof BlockParticleOption block && block.getState().is(Blocks.STONE)).toList();
	}

	@Test
	void placedStonePuffsDustFromItsBottomEdges() {
		Minecraft mc = TestGame.world();
		mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE, 8));
		TestGame.run(mc, 10);
		// In Minecraft, yaw 0 faces +z and a positive pitch looks down, so the click lands on the
		// ground just ahead.
		List<Particle> dust = use(mc, 0f, 60f);
		BlockPos placed = new BlockPos(0, 64, 1);
		assertTrue(mc.level.getBlockState(placed).is(Blocks.STONE));
		// Exactly ten dust particles must be spawned by a single placement.
		assertEquals(10, dust.size());
		for (Particle p : dust) {
			double x = p.getX() - placed.getX(), z = p.getZ() - placed.getZ();
			// edge is the distance to the nearest side plane in x or z. For a particle at x 0.05,
			// z 0.5 it is 0.05, and combined with y near 64 this means a bottom edge.
			double edge = Math.min(Math.min(Math.abs(x), Math.abs(x - 1)), Math.min(Math.abs(z), Math.abs(z - 1)));
			assertTrue(edge < 0.2 && Math.abs(p.getY() - placed.getY()) < 0.2, "at a bottom edge: " + p);
		}

		assertEquals(0, use(mc, 0f, -60f).size(), "clicking air places nothing");
		Tactile.config.effects.placeDust = false;
		// Yaw 90 faces -x, so this click places stone at (-1, 64, 0), as the next line checks.
		assertEquals(0, use(mc, 90f, 60f).size());
		assertTrue(mc.level.getBlockState(new BlockPos(-1, 64, 0)).is(Blocks.STONE));
	}
}
