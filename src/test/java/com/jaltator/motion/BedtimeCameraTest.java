/*
 * Checks that sleeping in a bed moves the camera out beside it and hides the crosshair, the block
 * outline and the typed chat line, and that with the switch off the camera stays at the eyes and
 * all three show. sleep gets the player out of bed and back in at HEAD looking straight down,
 * waits 30 ticks, types a word and returns the printed frame. Both halves of the test therefore
 * start from the same state.
 */
package com.jaltator.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BedtimeCameraTest {
	private static final BlockPos HEAD = new BlockPos(0, 64, 3);

	@Test
	void climbingIntoBedMovesTheCameraAsideAndHidesCrosshairOutlineAndChatLine() {
		Minecraft mc = TestGame.world();
		mc.level.setBlock(HEAD, Blocks.BED.pick(DyeColor.RED).defaultBlockState(), 3);
		// The foot half sits one block south of the head.
		mc.level.setBlock(HEAD.relative(Direction.SOUTH), Blocks.BED.pick(DyeColor.RED).defaultBlockState(), 3);
		String frame = sleep(mc);
		Camera camera = mc.gameRenderer.mainCamera();
		assertTrue(camera.isDetached(), "the camera leaves the player's eyes");
		// The camera must be more than 2 blocks from the eye position interpolated at 0.5.
		assertTrue(camera.position().distanceTo(mc.player.getEyePosition(0.5f)) > 2, "out beside the bed: " + camera.position());
		assertFalse(frame.contains("hud/crosshair"), frame);
		assertTrue(mc.gameRenderer.lastFrame().blockOutlines().isEmpty(), "no outline on the bed looked at");
		assertFalse(frame.contains("zzz"), "the bed chat line is hidden and takes no typing");

		Tactile.config.footprints.bedTuckIn = false;
		frame = sleep(mc);
		// The camera object fetched earlier is read again after the second sleep.
		assertFalse(camera.isDetached());
		assertEquals(0, camera.position().distanceTo(mc.player.getEyePosition(0.5f)), 1e-6);
		assertTrue(frame.contains("hud/crosshair") && frame.contains("zzz"), frame);
		// The first outline drawn must be the bed head the player looks down at.
		assertEquals(HEAD, mc.gameRenderer.lastFrame().blockOutlines().get(0));
	}

	/** Gets out of bed if in one, then the server puts the player in the bed looking down at it; the frame once settled, with a word typed. */
	private static String sleep(Minecraft mc) {
		mc.player.stopSleeping();
		TestGame.run(mc, 2);
		mc.player.startSleeping(HEAD);
		// A pitch of 90 points the view straight down onto the bed.
		mc.player.setXRot(90);
		TestGame.run(mc, 30);
		mc.gui.type("zzz");
		return mc.renderFrame(0.5f).print();
	}
}
