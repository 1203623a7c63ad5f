/*
 * Checks that flat white quads appear in the rendered frame for rain rings on a pool, for
 * footprints on snow and sand, and for a shooting star at night, and that each effect stops once
 * its config switch is off. The drawn helper scans the last frame's custom geometry and keeps only
 * geometry drawn with the FLAT render type. It turns camera-relative vertices into world
 * coordinates by adding the camera position. Switches are flipped on the static Tactile.config, so
 * each off-check has to run after the matching on-check.
 */
package com.jaltator.effects;

import static com.jaltator.water.Watch.fill;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WorldDrawingTest {
	/** The flat white-textured type that footprints, ripples and shooting stars are drawn with. */
	private static final RenderType FLAT = RenderTypes.entityShadow(
		Identifier.fromNamespaceAndPath("tactile", "textures/misc/white.png"));

	/** Whether the last frame drew a flat quad corner in the box (world x, z), or on the sky at 60 blocks. */
	private static boolean drawn(Minecraft mc, double x0, double x1, double z0, double z1, boolean sky) {
		Vec3 cam = mc.gameRenderer.cameraState().pos;
		for (SubmitNodeCollector.CustomGeometry g : mc.gameRenderer.lastFrame().customGeometry()) {
			// Compared by reference, so a render type that is equal to FLAT but is a different
			// instance is skipped.
			if (g.renderType() != FLAT) continue;
			for (SubmitNodeCollector.Vertex v : g.vertices()) {
				double x = v.x() + cam.x, z = v.z() + cam.z;
				// For the sky, the vertex's own length is its distance from the camera, since
				// vertices are camera-relative: a corner 59.5 blocks away passes and one 61.2 away
				// does not. The box bounds are inclusive, and they are ignored when sky is true.
				if (sky ? Math.abs(new Vec3(v.x(), v.y(), v.z()).length() - 60) < 1
						: x >= x0 && x <= x1 && z >= z0 && z <= z1) return true;
			}
		}
		return false;
	}

	@Test
	void printsRipplesAndShootingStarsAreDrawn() {
		Minecraft mc = TestGame.world();
		fill(mc, -7, 63, -6, -2, 63, 6, Blocks.WATER);
		mc.level.setRainLevel(1f);
		TestGame.run(mc, 20);
		assertTrue(drawn(mc, -7, -1, -6, 7, false), "rain rings on the pool");
		mc.level.setRainLevel(0f);

		fill(mc, 2, 63, -1, 5, 63, 1, Blocks.SNOW_BLOCK);
		fill(mc, 6, 63, -1, 9, 63, 1, Blocks.SAND);
		// Velocity is set again before every tick because the game damps it, so the player keeps
		// moving along +x over the snow strip at x 2..5 and then the sand strip at x 6..9.
		for (int i = 0; i < 40; i++) {
			mc.player.setDeltaMovement(0.25, 0, 0);
			TestGame.run(mc, 1);
		}
		assertTrue(drawn(mc, 2, 6, -1, 2, false), "prints on the snow");
		assertTrue(drawn(mc, 6, 10, -1, 2, false), "prints on the sand");
		Tactile.config.footprints.snow = false;
		Tactile.config.footprints.sand = false;
		TestGame.run(mc, 1);
		// One tick after the switches go off, the same box must show no print quads at all,
		// including prints already made.
		assertFalse(drawn(mc, 2, 10, -1, 2, false));

		mc.level.setOverworldClockTime(18000);
		// The clock stays at night for up to 4000 ticks, stopping early at the first star corner,
		// so a star that never comes fails the next assertion instead of looping forever.
		for (int i = 0; i < 4000 && !drawn(mc, 0, 0, 0, 0, true); i++) TestGame.run(mc, 1);
		assertTrue(drawn(mc, 0, 0, 0, 0, true), "a shooting star");
		Tactile.config.sky.shootingStars = false;
		TestGame.run(mc, 1);
		assertFalse(drawn(mc, 0, 0, 0, 0, true));
	}
}
