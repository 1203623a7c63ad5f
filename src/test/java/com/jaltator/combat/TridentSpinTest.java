/*
 * Checks that a thrown trident's drawn model rolls about its line of flight while it flies, holds
 * still once it has stopped, and does not roll with the tridentSpin switch off. A trident is
 * spawned moving +x at 2 blocks a tick. rolls samples the trident model in each frame's output,
 * and turned takes the wrapped change between neighbouring samples. All three phases share one
 * world and run in order, so the still phase depends on the first trident having come to rest
 * during the flight and the 15 ticks that follow it.
 */
package com.jaltator.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

import org.junit.jupiter.api.Test;

class TridentSpinTest {
	/** Per tick, the drawn trident's roll about its flight (+x): the angle of its first side face's normal. */
	private static List<Float> rolls(Minecraft mc, int ticks) {
		List<Float> out = new ArrayList<>();
		for (int i = 0; i < ticks; i++) {
			TestGame.run(mc, 1);
			// The vertex filter keeps a face whose normal points mostly away from x (|nx| below
			// 0.3), that is, a side face rather than a tip or butt face. Only the first model
			// named TridentModel is read, so exactly one trident should be drawn.
			SubmitNodeCollector.Vertex side = mc.gameRenderer.lastFrame().models().stream()
				.filter(m -> m.model().equals("TridentModel")).findFirst().orElseThrow().vertices().stream()
				.filter(v -> Math.abs(v.nx()) < 0.3f).findFirst().orElseThrow();
			// atan2(nz, ny) is the normal's angle in the y-z plane, which is the roll about x, in
			// degrees from -180 to 180.
			out.add((float) Math.toDegrees(Math.atan2(side.nz(), side.ny())));
		}
		return out;
	}

	private static ThrownTrident throwTrident(Minecraft mc) {
		ThrownTrident trident = EntityTypes.TRIDENT.create(mc.level, EntitySpawnReason.NATURAL);
		// In Minecraft a yaw of -90 faces +x, so the trident points along the velocity set on the
		// next line.
		trident.snapTo(-12.5, 66, 3.5, -90f, 0f);
		trident.setDeltaMovement(2, 0, 0);
		mc.level.addFreshEntity(trident);
		return trident;
	}

	private static float turned(List<Float> rolls, int i) {
		// Wrapping maps the difference into -180..180, so a step across the ±180 seam counts as
		// small: 170 to -160 is -330, which wraps to 30.
		return Math.abs(Mth.wrapDegrees(rolls.get(i + 1) - rolls.get(i)));
	}

	@Test
	void aFlyingTridentRollsAndAStuckOneStaysStill() {
		Minecraft mc = TestGame.world();
		ThrownTrident trident = throwTrident(mc);
		List<Float> flying = rolls(mc, 5);
		// 36 degrees a tick is one full turn every 10 ticks; each of the four steps must be within
		// 1 degree of that.
		for (int i = 0; i < 4; i++) assertEquals(36f, turned(flying, i), 1f);

		TestGame.run(mc, 15);
		assertEquals(0, trident.getDeltaMovement().lengthSqr());
		List<Float> stuck = rolls(mc, 4);
		for (int i = 0; i < 3; i++) assertEquals(0f, turned(stuck, i), 0.01f);

		Tactile.config.combat.tridentSpin = false;
		// The stopped trident is discarded so that the TridentModel picked out by rolls belongs to
		// the new throw.
		trident.discard();
		throwTrident(mc);
		List<Float> off = rolls(mc, 4);
		// The tolerance here is 0.5 degrees, looser than the 0.01 allowed for the stopped trident.
		for (int i = 0; i < 3; i++) assertEquals(0f, turned(off, i), 0.5f);
	}
}
