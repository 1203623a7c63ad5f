/*
 * Strikes lightning at x 200, 3 and -200 in one world. For each strike it counts the ticks until a
 * thunder sound shows up among the played sounds, and it checks for a scorch mark drawn near the
 * strike. strike lays a grass patch and adds a bolt, then polls up to 80 ticks; scorched scans the
 * last frame's shadow-type geometry that uses the white texture. A strike 200 blocks away must
 * thunder at least 30 ticks late and leave a mark. With delayedThunder and lightningScorch off,
 * the thunder comes in the first tick and no mark is drawn.
 */
package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class LightningTest {
	private static long thunders(Minecraft mc) {
		return mc.getSoundManager().played().stream()
			.filter(s -> s.getIdentifier().getPath().equals("entity.lightning_bolt.thunder")).count();
	}

	/** A bolt strikes ground at x; returns the ticks until its thunder is heard (-1: never). */
	private static int strike(Minecraft mc, int x) {
		// A 7 x 7 grass patch at y 63 is laid around the strike column.
		for (int bx = x - 3; bx <= x + 3; bx++)
			for (int z = -3; z <= 3; z++) TestGame.put(mc.level, bx, 63, z, Blocks.GRASS_BLOCK);
		LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(mc.level, EntitySpawnReason.NATURAL);
		bolt.snapTo(x + 0.5, 64, 0.5, 0f, 0f);
		mc.level.addEntity(bolt);
		long before = thunders(mc);
		// The returned t counts from 0, so thunder heard during the first tick gives 0. If nothing
		// is heard within 80 ticks, the result is -1.
		for (int t = 0; t < 80; t++) {
			TestGame.run(mc, 1);
			if (thunders(mc) > before) return t;
		}
		return -1;
	}

	/** Whether the last frame drew a mark within 3 blocks of (x, 0). */
	private static boolean scorched(Minecraft mc, int x) {
		Vec3 cam = mc.gameRenderer.cameraState().pos;
		for (SubmitNodeCollector.CustomGeometry g : mc.gameRenderer.lastFrame().customGeometry()) {
			// Render types are compared with ==, so only the same object as the one looked up here
			// matches.
			if (g.renderType() != RenderTypes.entityShadow(Identifier.fromNamespaceAndPath("tactile", "textures/misc/white.png"))) continue;
			// Vertex positions are relative to the camera, so the camera position is added back
			// before comparing with the world x and with z 0.
			for (SubmitNodeCollector.Vertex v : g.vertices())
				if (Math.abs(v.x() + cam.x - x) < 3 && Math.abs(v.z() + cam.z) < 3) return true;
		}
		return false;
	}

	@Test
	void farStrikesScorchAndThunderLate() {
		Minecraft mc = TestGame.world();
		TestGame.run(mc, 1);
		int far = strike(mc, 200);
		assertTrue(far >= 30, "far thunder came after " + far + " ticks");
		assertTrue(scorched(mc, 200));
		// A strike 3 blocks away must thunder in the very first tick.
		assertEquals(0, strike(mc, 3));

		Tactile.config.world.delayedThunder = false;
		Tactile.config.sky.lightningScorch = false;
		// With delayedThunder off, even a strike 200 blocks away must give 0.
		assertEquals(0, strike(mc, -200));
		assertFalse(scorched(mc, -200));
	}
}
