/*
 * Checks motions the mod gives to the held item and the view: lantern sway on turning and walking,
 * a camera dip after a long fall, shield recoil on a block, rod whips on cast, bite and reel, and
 * charge poses for trident and spear, each against its switch. held copies the first item pose in
 * the last frame, and moved gives the largest element-wise difference between two poses. most
 * samples that difference over 0.4 s of real time, because these tests wait with Thread.sleep and
 * nanoTime rather than only with ticks. letGo releases the mouse button and key after every test
 * so that a held input does not carry into the next.
 */
package com.jaltator.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.mixin.FishingHookAccessor;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HeldMotionTest {
	@AfterEach
	void letGo() {
		KeyMapping.setMouse(1, false);
		KeyMapping.set(87, false);
	}

	@Test
	void lanternSwaysWhenTurningOrWalking() {
		Minecraft mc = hold(Items.LANTERN);
		TestGame.run(mc, 100); // any sway from the last test's turns dies away
		Matrix4f rest = held(mc);
		assertTrue(moved(turn(mc), rest) > 0.02, "turning swings the lantern");
		TestGame.run(mc, 100);
		assertTrue(moved(held(mc), rest) < 1e-3, "it comes back to rest");
		// The key pressed here moves the player; the assertion below checks that it got more than
		// 3 blocks from (0.5, 64, 0.5) while the swing peaked above 0.02.
		mc.gui.keyPress(87);
		float most = 0;
		for (int i = 0; i < 20; i++) {
			TestGame.run(mc, 1);
			most = Math.max(most, moved(held(mc), rest));
		}
		assertTrue(mc.player.position().subtract(0.5, 64, 0.5).horizontalDistance() > 3 && most > 0.02, "walking swings it: " + most);

		mc.gui.keyRelease(87);
		Tactile.config.footprints.lanternSway = false;
		TestGame.run(mc, 100);
		assertTrue(moved(turn(mc), rest) < 1e-4, "switched off, it stays put");
	}

	@Test
	void fallOfThreeBlocksDipsTheCameraOnLanding() throws Exception {
		Minecraft mc = TestGame.world();
		TestGame.run(mc, 5);
		assertEquals(0, dip(mc, 66), 1e-6, "a two-block drop: no dip");
		assertTrue(dip(mc, 70) > 0.01, "a six-block drop dips the view");
		Tactile.config.footprints.landingDip = false;
		assertEquals(0, dip(mc, 70), 1e-6, "switched off: no dip");
	}

	@Test
	void raisedShieldRecoilsWhenItBlocks() throws Exception {
		Minecraft mc = hold(Items.SHIELD);
		// Holding mouse button 1 raises the shield before the pose is taken.
		KeyMapping.setMouse(1, true);
		TestGame.run(mc, 5);
		Matrix4f raised = held(mc);
		mc.player.handleEntityEvent((byte) 29); // the server: the shield took a blow
		mc.renderFrame(0.5f);
		assertTrue(moved(held(mc), raised) > 0.05, "the shield is thrown back");
		Thread.sleep(350);
		TestGame.run(mc, 1);
		assertTrue(moved(held(mc), raised) < 1e-4, "and comes back");

		Tactile.config.combat.shieldReaction = false;
		mc.player.handleEntityEvent((byte) 29);
		mc.renderFrame(0.5f);
		assertTrue(moved(held(mc), raised) < 1e-4, "switched off: no recoil");
	}

	@Test
	void rodWhipsOnCastFlicksOnBiteAndTugsOnReel() throws Exception {
		Minecraft mc = hold(Items.FISHING_ROD);
		// Water fills x -2..2, z 3..12 at y 63, in front of the player, for the cast to land in.
		for (int x = -2; x <= 2; x++) for (int z = 3; z <= 12; z++) TestGame.put(mc.level, x, 63, z, Blocks.WATER);
		TestGame.run(mc, 3);
		Matrix4f rest = held(mc);
		assertTrue(useRod(mc, rest) > 0.05, "the cast whips the rod");
		Thread.sleep(300);
		assertTrue(most(mc, rest) < 1e-3, "then it settles");
		var line = (FishingHookAccessor) mc.player.fishing;
		// Ticks up to 800 times until the hook's accessor reports a bite.
		for (int i = 0; i < 800 && !line.tactile$biting(); i++) mc.tick();
		assertTrue(most(mc, rest) > 0.02, "a bite flicks it");
		assertTrue(useRod(mc, rest) > 0.05, "reeling in tugs it");

		Tactile.config.wildlife.fishing = false;
		TestGame.run(mc, 7);
		assertTrue(useRod(mc, rest) < 1e-4, "switched off, the cast leaves it still");
	}

	@Test
	void tridentAndSpearTakeTheirChargePoses() throws Exception {
		for (Item weapon : new Item[] {Items.TRIDENT, Items.IRON_SPEAR}) {
			Minecraft mc = hold(weapon);
			Matrix4f rest = held(mc);
			KeyMapping.setMouse(1, true);
			TestGame.run(mc, 12);
			Thread.sleep(350);
			mc.renderFrame(0.5f);
			assertTrue(moved(held(mc), rest) > 0.05, weapon + " is drawn back while charging");
			KeyMapping.setMouse(1, false);
			mc.tick();
			float reach = 0;
			// Over 300 ms of frames this keeps the lowest change in m32, the z translation; below
			// -0.3 means the item moved at least 0.3 toward -z.
			for (long end = System.nanoTime() + 300_000_000L; System.nanoTime() < end; ) {
				mc.renderFrame(0.5f);
				reach = Math.min(reach, held(mc).m32() - rest.m32());
			}
			// Only the trident must thrust; the spear only has to be drawn back and return to
			// rest.
			if (weapon == Items.TRIDENT) assertTrue(reach < -0.3f, "a full charge thrusts on release");
			Thread.sleep(500);
			mc.renderFrame(0.5f);
			assertTrue(moved(held(mc), rest) < 1e-3, weapon + " is back at rest");

			Tactile.config.combat.weaponAnimations = false;
			KeyMapping.setMouse(1, true);
			TestGame.run(mc, 12);
			// isUsingItem shows that the charge is under way, so the unchanged pose comes from the
			// switch and not from a missed click.
			assertTrue(mc.player.isUsingItem() && moved(held(mc), rest) < 1e-4, "switched off: no charge pose");
			KeyMapping.setMouse(1, false);
		}
	}

	/** A fresh world with the item in hand. */
	private static Minecraft hold(Item item) {
		Minecraft mc = TestGame.world();
		mc.player.getInventory().setItem(mc.player.getInventory().getSelectedSlot(), new ItemStack(item));
		TestGame.run(mc, 5);
		return mc;
	}

	/** The main-hand item's pose in the last frame. */
	private static Matrix4f held(Minecraft mc) {
		// Copied, so later frames cannot change the returned matrix.
		return new Matrix4f(mc.gameRenderer.lastFrame().items().get(0).pose().pose());
	}

	private static float moved(Matrix4f a, Matrix4f b) {
		float most = 0;
		// Walks all 16 entries with i / 4 as the column and i % 4 as the row; a difference of 0.1
		// in any single entry gives 0.1.
		for (int i = 0; i < 16; i++) most = Math.max(most, Math.abs(a.get(i / 4, i % 4) - b.get(i / 4, i % 4)));
		return most;
	}

	/** The mouse turns the view to the right over a few ticks; the pose at the end. */
	private static Matrix4f turn(Minecraft mc) {
		for (int i = 0; i < 4; i++) {
			// 12 degrees a tick for four ticks, 48 degrees in all.
			mc.player.setYRot(mc.player.getYRot() + 12);
			TestGame.run(mc, 1);
		}
		return held(mc);
	}

	/** A right click with the rod and the tick that handles it; how far the rod then moves. */
	private static float useRod(Minecraft mc, Matrix4f rest) {
		KeyMapping.setMouse(1, true);
		// Pressed and released before the tick, so the tick sees one click.
		KeyMapping.setMouse(1, false);
		mc.tick(); // the hand's swing starts at its beginning, so it does not move the rod yet
		return most(mc, rest);
	}

	/** The most the held item moves from the given pose over the frames of the next 0.4 s. */
	private static float most(Minecraft mc, Matrix4f rest) {
		float most = 0;
		// Renders as many frames as fit in 400 ms and keeps the largest difference.
		for (long end = System.nanoTime() + 400_000_000L; System.nanoTime() < end; ) {
			mc.renderFrame(0.5f);
			most = Math.max(most, moved(held(mc), rest));
		}
		return most;
	}

	/** Drops the player from the given height; the view's lift in a frame shortly after landing. */
	private static float dip(Minecraft mc, double from) throws InterruptedException {
		mc.player.snapTo(0.5, from, 0.5, 0, 0);
		// Ticks one at a time until the player is on the ground, then waits 100 ms of real time
		// before rendering.
		do TestGame.run(mc, 1); while (!mc.player.onGround());
		Thread.sleep(100);
		mc.renderFrame(0.5f);
		// m31 is the view pose's y translation in JOML's column-major naming, read as the view's
		// lift.
		return mc.gameRenderer.viewPose().pose().m31();
	}
}
