/*
 * Sends an explosion packet from the integrated server to the client, then checks the client's
 * particles and camera in one world: first with biggerExplosions and totemPop off, then with them
 * on. count filters the live particles through Watch.plain. explode lays grass, sends the blast,
 * and then sets the blocks to air so that debris can come from the cleared blocks. shaken reports
 * whether the view pose is no longer the identity matrix.
 */
package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.water.Watch;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class BurstsTest {
	private static long count(Minecraft mc, ParticleType<?> type) {
		return mc.particleEngine.particles().stream()
			.filter(Watch.plain(type, null)).count();
	}

	/** The server reports a radius-4 blast 4 blocks away, and its block updates clear a hole; then one tick and frame. */
	private static void explode(Minecraft mc) {
		// Clearing first means the counts afterwards come only from this blast.
		mc.particleEngine.clearParticles();
		// Three grass blocks at x 3..5, y 63 lie under the blast centre. They are set before the
		// packet and cleared after it.
		for (int x = 3; x <= 5; x++) TestGame.put(mc.level, x, 63, 0, Blocks.GRASS_BLOCK);
		ServerLevel server = mc.getSingleplayerServer().getLevel(mc.level.dimension());
		// The blast is at (4.5, 64, 0.5) with radius 4, and the explosion particle is given in the
		// packet.
		server.getServer().sendToClients(server,
			new ClientboundExplodePacket(new Vec3(4.5, 64, 0.5), 4f, Optional.empty(), ParticleTypes.EXPLOSION));
		for (int x = 3; x <= 5; x++) TestGame.put(mc.level, x, 63, 0, Blocks.AIR);
		TestGame.run(mc, 1);
	}

	private static boolean shaken(Minecraft mc) {
		// Each entry is compared against the identity within 1e-4, so any shake offset above that
		// counts.
		return !mc.gameRenderer.viewPose().pose().equals(new Matrix4f(), 1e-4f);
	}

	@Test
	void explosionsBurstAndShakeAndTotemsRing() {
		Minecraft mc = TestGame.world();
		TestGame.run(mc, 20);
		Tactile.config.effects.biggerExplosions = false;
		Tactile.config.effects.totemPop = false;
		explode(mc);
		// With the switch off, only the single particle named in the packet should exist.
		assertEquals(1, count(mc, ParticleTypes.EXPLOSION), "the game's own explosion particle");
		assertEquals(0, count(mc, ParticleTypes.POOF) + count(mc, ParticleTypes.BLOCK));
		assertFalse(shaken(mc));
		mc.player.handleEntityEvent((byte) 35);
		assertEquals(0, count(mc, ParticleTypes.TOTEM_OF_UNDYING));

		Tactile.config.effects.biggerExplosions = true;
		Tactile.config.effects.totemPop = true;
		explode(mc);
		assertTrue(shaken(mc), "the camera shakes");
		assertTrue(count(mc, ParticleTypes.POOF) > 0, "the dust ring");
		assertTrue(count(mc, ParticleTypes.BLOCK) > 0, "debris from the cleared blocks");
		mc.player.handleEntityEvent((byte) 35);
		// With totemPop on, the event must leave exactly 64 totem particles.
		assertEquals(64, count(mc, ParticleTypes.TOTEM_OF_UNDYING), "the totem ring");
	}
}
