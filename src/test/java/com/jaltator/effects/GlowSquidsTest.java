/*
 * Spawns a gravity-free glow squid at z 4.5 and looks for a fill draw in colour 0x2FD8C8 in a
 * rendered frame. The fill must appear after 20 ticks and be gone 40 ticks after the squid is
 * discarded. With glowSquid off, a new squid must not bring it back.
 */
package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.water.Watch;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class GlowSquidsTest {
	private static boolean tranceDrawn(Minecraft mc) {
		// The alpha byte is masked off, so a fill at any stage of its fade still matches.
		return mc.renderFrame(0.5f).draws().stream()
			.anyMatch(d -> d.kind().equals("fill") && (d.color() & 0xFFFFFF) == 0x2FD8C8);
	}

	private static Mob squidAhead(Minecraft mc) {
		Mob squid = Watch.spawn(mc, EntityTypes.GLOW_SQUID, 0.5, 65.5, 4.5);
		// Without gravity the squid stays at its spawn height in view rather than falling.
		squid.setNoGravity(true);
		return squid;
	}

	@Test
	void aSquidInViewBringsTheTranceAndItFades() {
		Minecraft mc = TestGame.world();
		Mob squid = squidAhead(mc);
		TestGame.run(mc, 20);
		assertTrue(tranceDrawn(mc));

		squid.discard();
		// 40 ticks is long enough for the fill to fade out completely.
		TestGame.run(mc, 40);
		assertFalse(tranceDrawn(mc));

		Tactile.config.world.glowSquid = false;
		squidAhead(mc);
		TestGame.run(mc, 20);
		assertFalse(tranceDrawn(mc));
	}
}
