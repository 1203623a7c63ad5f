/*
 * Checks footprints left on snow, sand and mud by the player and a cow, wet prints after stepping
 * through a rain puddle, and ice cracks with glass sounds, each against its config switch. walk
 * drives entities along +z by resetting their velocity every tick. prints counts the quads in the
 * last frame's custom geometry whose corners lie just above a given top height inside a box. Each
 * test builds its scene in a fresh world from TestGame.world.
 */
package com.jaltator.footprints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.jaltator.water.Watch.fill;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.effects.GroundMarks;
import com.jaltator.effects.IceCrack;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FootprintsTest {
	/** Walks the entities along +z, 0.15 a tick. */
	static void walk(Minecraft mc, int ticks, Entity... walkers) {
		for (int t = 0; t < ticks; t++) {
			for (Entity e : walkers) e.setDeltaMovement(0, 0, 0.15);
			TestGame.run(mc, 1);
		}
	}

	/** Print quads the last frame drew lying on a top at this height over x0..x1, z0..z1. */
	static long prints(Minecraft mc, double top, double x0, double x1, double z0, double z1) {
		// A print's corners sit 1/64 above the block top, within 2e-4; mud is measured at 63.875
		// because its top is lower. Each matching quad has four corners, hence the division by 4,
		// and the box includes its low edges and excludes its high ones.
		Vec3 cam = mc.gameRenderer.cameraState().pos;
		return mc.gameRenderer.lastFrame().customGeometry().stream().flatMap(g -> g.vertices().stream())
			.filter(v -> Math.abs(v.y() + cam.y - top - 1 / 64.0) < 2e-4 && v.x() + cam.x >= x0
				&& v.x() + cam.x < x1 && v.z() + cam.z >= z0 && v.z() + cam.z < z1).count() / 4;
	}

	@Test
	void walkersPrintSnowSandAndMudUnlessSwitchedOff() {
		Minecraft mc = TestGame.world();
		fill(mc, -1, 63, 1, 1, 63, 3, Blocks.SNOW_BLOCK);
		fill(mc, -1, 63, 4, 1, 63, 6, Blocks.SAND);
		fill(mc, -1, 63, 7, 1, 63, 9, Blocks.MUD);
		// A second sand strip at x 4..6 for the cow, apart from the player's column at x 0.
		fill(mc, 4, 63, 0, 6, 63, 10, Blocks.SAND);
		Entity cow = EntityTypes.COW.create(mc.level, EntitySpawnReason.NATURAL);
		mc.level.addFreshEntity(cow);
		// The first pass runs with every switch on and clears four switches at its end, and the
		// second pass must then find nothing; both walkers are put back at the start of each pass.
		for (boolean on : new boolean[] {true, false}) {
			mc.player.snapTo(0.5, 64, 0.5, 0, 0);
			cow.snapTo(5.5, 64, 0.5, 0, 0);
			// 65 ticks at 0.15 a tick carry each walker about 9.75 blocks, from z 0.5 to about z
			// 10.25, past the mud strip that ends at z 9.
			walk(mc, 65, mc.player, cow);
			long snow = prints(mc, 64, 0, 1, 1, 4), sand = prints(mc, 64, 0, 1, 4, 7),
				mud = prints(mc, 63.875, 0, 1, 7, 10), cowSand = prints(mc, 64, 4, 7, 0, 11);
			if (on) {
				assertTrue(snow > 0 && sand > 0 && mud > 0, snow + " " + sand + " " + mud);
				assertTrue(cowSand > 0, "the cow prints the sand");
				// z 10..16 lies beyond the laid strips, so any print there would be on grass.
				assertEquals(0, prints(mc, 64, 0, 1, 10, 16), "no prints on grass");
				Tactile.config.footprints.snow = Tactile.config.footprints.sand = false;
				Tactile.config.footprints.mud = Tactile.config.footprints.mobs = false;
			} else {
				assertEquals(0, snow + sand + mud + cowSand);
			}
		}
	}

	@Test
	void aPuddleWetsTheNextPrints() {
		Minecraft mc = TestGame.world();
		mc.level.setRainLevel(1);
		// 160 ticks of full rain come before the puddle search.
		TestGame.run(mc, 160);
		double px = 0, pz = Double.NaN;
		// Scans a grid in 1/32-block steps over x -14..14 and z -10..4 and stops at the first
		// point in a puddle; pz stays NaN if none is found.
		search:
		for (double z = -10; z < 4; z += 1 / 32.0)
			for (double x = -14; x < 14; x += 1 / 32.0)
				if (GroundMarks.inPuddle(x, 64, z)) {
					px = x;
					pz = z;
					break search;
				}
		assertFalse(Double.isNaN(pz), "a puddle formed in the rain");
		// Starting 3.15 blocks short of the puddle point, 20 ticks at 0.15 (3 blocks) stop 0.15
		// before it, and 25 more (3.75 blocks) carry the player through it to about pz + 3.6.
		mc.player.snapTo(px, 64, pz - 3.15, 0, 0);
		walk(mc, 20, mc.player);
		assertEquals(0, prints(mc, 64, px - 1, px + 1, pz - 4, pz + 4), "dry feet print no grass");
		walk(mc, 25, mc.player);
		// Only the stretch from pz + 0.2 on, past the puddle point, is counted.
		assertTrue(prints(mc, 64, px - 1, px + 1, pz + 0.2, pz + 4) > 0, "wet prints after the puddle");

		Tactile.config.sky.puddles = false;
		// Walks the same 45 ticks in one go with puddles switched off.
		mc.player.snapTo(px, 64, pz - 3.15, 0, 0);
		walk(mc, 45, mc.player);
		assertEquals(0, prints(mc, 64, px - 1, px + 1, pz - 4, pz + 4), "no puddles, no wet prints");
	}

	@Test
	void walkingOnIceCracksItNowAndThen() {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = TestGame.world();
			Tactile.config.footprints.iceCracks = on;
			// Ice five blocks wide, x -2..2, running from z -16 to 16.
			fill(mc, -2, 63, -16, 2, 63, 16, Blocks.ICE);
			// The sound count before the loop is remembered, so only sounds played during the walk
			// are matched.
			int cracks = 0, sounds = mc.getSoundManager().played().size();
			long glass = 0;
			// With the switch on, the loop ends at the first glass sound or after 800 ticks; with
			// it off, it runs 200 ticks.
			for (int t = 0; t < 800 && (on ? glass == 0 : t < 200); t++) {
				// 190 ticks at 0.15 cover 28.5 blocks, from z -14.5 to 14, which stays on ice that
				// ends at z 16.
				if (t % 190 == 0) mc.player.snapTo(0.5, 64, -14.5, 0, 0); // back to the start of the ice
				walk(mc, 1, mc.player);
				// A crack is counted only at age 0, so one that lives several ticks is counted
				// once.
				cracks += mc.particleEngine.particles().stream().filter(p -> p instanceof IceCrack && p.getAge() == 0).count();
				// Recounted each tick over every sound played since the start, not added up across
				// ticks.
				glass = mc.getSoundManager().played().stream().skip(sounds)
					.filter(s -> s.getIdentifier().equals(SoundEvents.GLASS_HIT.location())).count();
			}
			if (on) assertTrue(cracks > 0 && glass > 0, cracks + " cracks, " + glass + " glass sounds");
			else assertEquals(0, cracks + glass);
		}
	}
}
