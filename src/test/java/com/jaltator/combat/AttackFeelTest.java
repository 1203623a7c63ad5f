/*
 * Drives sword attacks with an iron sword: a swing at nothing, a hit on a zombie spawned on the
 * integrated server, and the same hit with four combat flags off. After each one it reads the last
 * frame's held-item pose, view pose, custom geometry and the particle list to check the swing
 * clip, camera kick, drawn sweep, hit freeze and whether the game's own sweep particle appears.
 * Wall-clock sleeps line the checks up with the 70 ms freeze and the 200 ms sweep.
 */
package com.jaltator.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class AttackFeelTest {
	/**
	 * A click of the attack button in one tick, then a frame. The freeze lasts 70 ms and the sweep 200 ms of wall
	 * time, so a click whose tick a busy machine drew out past 55 ms is tried again once its clip is over.
	 */
	private static void click(Minecraft mc) throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			// The attack button is held down for exactly one tick, which makes a single click.
			KeyMapping.setMouse(0, true);
			long start = System.nanoTime();
			mc.tick();
			KeyMapping.setMouse(0, false);
			mc.renderFrame(0.5f);
			// For example, a click tick that took 60 ms leads to a 400 ms sleep and 15 more ticks
			// before the next attempt; up to ten attempts are made.
			if (System.nanoTime() - start < 55_000_000L) return;
			Thread.sleep(400);
			TestGame.run(mc, 15);
		}
		fail("no click tick was quick enough");
	}

	private static Matrix4f held(Minecraft mc) {
		// The first item drawn in the frame is taken as the held sword.
		return new Matrix4f(mc.gameRenderer.lastFrame().items().get(0).pose().pose());
	}

	private static boolean swept(Minecraft mc) {
		// The mod's sweep is recognised as custom geometry drawn with the debugQuads render type.
		return mc.gameRenderer.lastFrame().customGeometry().stream().anyMatch(g -> g.renderType() == RenderTypes.debugQuads());
	}

	private static boolean vanillaSweep(Minecraft mc) {
		return mc.particleEngine.particles().stream()
			.anyMatch(p -> p instanceof ParticleEngine.Plain plain && plain.options() == ParticleTypes.SWEEP_ATTACK);
	}

	private static double renderedZ(Minecraft mc, Entity entity) {
		// The position the renderer extracts at a partial tick of 0.5, which can differ from the
		// entity's own position while the hit freeze holds it.
		return mc.gameRenderer.entityRenderDispatcher().extractEntity(entity, 0.5f).z;
	}

	@Test
	void swordOnZombieSwingsSweepsFreezesAndKicks() throws Exception {
		Minecraft mc = TestGame.world();
		mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
		TestGame.run(mc, 40);
		Matrix4f idle = held(mc);
		Matrix4f view = new Matrix4f(mc.gameRenderer.viewPose().pose());
		click(mc);
		// 75 ms is past the 70 ms freeze, so this frame shows the swing clip.
		Thread.sleep(75);
		mc.renderFrame(0.5f);
		assertFalse(held(mc).equals(idle, 0.01f), "a click at nothing plays the empty swing");
		// 400 ms outlasts the 200 ms sweep, so the next click starts from a finished clip.
		Thread.sleep(400);

		ServerLevel server = mc.getSingleplayerServer().getLevel(mc.level.dimension());
		Entity zombie = EntityTypes.ZOMBIE.create(server, EntitySpawnReason.NATURAL);
		// The zombie stands at z 2.0, 1.5 blocks ahead of the player, facing back toward the
		// player at yaw 180.
		zombie.snapTo(0.5, 64, 2.0, 180f, 0f);
		server.addFreshEntity(zombie);
		// The client-side copy with the same id, which is the one the renderer draws.
		Entity seen = mc.level.getEntity(zombie.getId());
		TestGame.run(mc, 15);
		click(mc);
		assertFalse(mc.gameRenderer.viewPose().pose().equals(view, 1e-4f), "the camera kicks");
		assertFalse(vanillaSweep(mc), "the game's own sweep particle is left out");
		// The zombie is moved to z 2.5 after the hit; a rendered z still at 2.0 shows the freeze
		// pins it where it was struck.
		seen.setPos(0.5, 64, 2.5);
		assertEquals(2.0, renderedZ(mc, seen), 1e-6, "the zombie is held where it was hit");
		Thread.sleep(75);
		mc.renderFrame(0.5f);
		assertTrue(swept(mc), "the sweep is drawn");
		assertFalse(held(mc).equals(idle, 0.01f), "the sword's clip plays");
		// 75 ms after the click the freeze is over, so the rendered z follows the new position
		// again.
		assertNotEquals(2.0, renderedZ(mc, seen), "and the zombie let go after the freeze");

		Tactile.config.combat.weaponAnimations = false;
		Tactile.config.combat.weaponSweeps = false;
		Tactile.config.combat.hitFreeze = false;
		Tactile.config.combat.cameraKick = false;
		// The wait and the ticks let the previous clip and sweep end before the last click.
		Thread.sleep(400);
		TestGame.run(mc, 15);
		click(mc);
		assertTrue(mc.gameRenderer.viewPose().pose().equals(view, 1e-4f));
		assertTrue(vanillaSweep(mc));
		// The zombie is moved back to 2.0; with the freeze off, the rendered z must not stay at
		// the earlier 2.5.
		seen.setPos(0.5, 64, 2.0);
		assertNotEquals(2.5, renderedZ(mc, seen));
		// Seven more ticks, after which no sweep may be drawn and the sword must be back in its
		// idle pose.
		TestGame.run(mc, 7);
		assertFalse(swept(mc));
		assertTrue(held(mc).equals(idle, 0.01f));
	}
}
