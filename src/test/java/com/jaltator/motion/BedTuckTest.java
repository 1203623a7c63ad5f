/*
 * Checks that climbing into bed plays the mod's tuck-in: a detached camera, no crosshair, limb
 * angles on the player model and a body moved off the bed. It then checks that with the switch off
 * the player lies flat and the crosshair returns. Each of the 30 iterations ticks and renders a
 * frame, and the two flags record whether any frame showed the limb angle or the off-bed position.
 * body reads the player model's vertices from the last frame; crosshair looks for the crosshair
 * sprite among the HUD draws.
 */
package com.jaltator.motion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BedTuckTest {
	@Test
	void playerClimbsIntoBedWithBedTucksPoseCameraAndNoHudUnlessSwitchedOff() {
		Minecraft mc = TestGame.world();
		// Two south-facing bed blocks at z 2 and 3; sleep starts at z 3.
		BlockState bed = Blocks.BED.pick(DyeColor.RED).defaultBlockState()
			.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH);
		mc.level.setBlock(new BlockPos(0, 64, 2), bed, 3);
		mc.level.setBlock(new BlockPos(0, 64, 3), bed, 3);
		mc.player.startSleeping(new BlockPos(0, 64, 3));
		// The renderer's model object is read after each frame for its leg angle.
		PlayerModel model = ((AvatarRenderer) mc.gameRenderer.entityRenderDispatcher().getRenderer(mc.player)).getModel();

		boolean limbs = false, offBed = false;
		for (int i = 0; i < 30; i++) {
			mc.tick();
			GuiGraphicsExtractor hud = mc.renderFrame(0.5f);
			assertTrue(mc.gameRenderer.mainCamera().isDetached(), "the bedtime camera looks at the sleeper");
			assertFalse(crosshair(hud), "no crosshair during the cinematic");
			// An exact float comparison, so only a frame whose right-leg y rotation is exactly
			// 0.08 counts.
			limbs |= model.rightLeg.yRot == 0.08f;
			// For example, a body at x 0.5, z 5 is 1.5 from (0.5, 3.5), so it counts as off the
			// bed if it is also taller than 1.2.
			double[] body = body(mc);
			// Standing beside or past the foot of the bed, away from where the engine lays the sleeper.
			offBed |= body[0] > 1.2 && Math.hypot(body[1] - 0.5, body[2] - 3.5) > 1.0;
		}
		assertTrue(limbs, "BedTuck's limb angles reached the player model");
		assertTrue(offBed, "the pose stack was moved by BedTuck's offset during the climb");

		Tactile.config.footprints.bedTuckIn = false;
		// Third person behind is set so the player model is drawn and can be measured; first
		// person is restored once it is read.
		mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		TestGame.run(mc, 2);
		GuiGraphicsExtractor hud = mc.renderFrame(0.5f);
		double height = body(mc)[0];
		mc.options.setCameraType(CameraType.FIRST_PERSON);
		// A height under 0.6 means the model lies flat.
		assertTrue(height < 0.6, "with the switch off the player lies flat as vanilla does");
		assertTrue(crosshair(hud));
	}

	private static boolean crosshair(GuiGraphicsExtractor hud) {
		return hud.draws().stream().anyMatch(d -> d.text().equals("hud/crosshair"));
	}

	/** The player model's height and its horizontal middle in the world, from the last frame. */
	private static double[] body(Minecraft mc) {
		Vec3 cam = mc.gameRenderer.cameraState().pos;
		// The starting bounds of 1e9 and -1e9 are replaced by the first vertex.
		double minY = 1e9, maxY = -1e9, x = 0, z = 0;
		SubmitNodeCollector.ModelSubmit player = mc.gameRenderer.lastFrame().models().stream()
			.filter(m -> m.model().equals("PlayerModel")).findFirst().orElseThrow();
		for (SubmitNodeCollector.Vertex v : player.vertices()) {
			minY = Math.min(minY, v.y());
			maxY = Math.max(maxY, v.y());
			x += v.x() + cam.x;
			z += v.z() + cam.z;
		}
		int n = player.vertices().size();
		// The height is a difference, so it needs no camera shift; x and z are shifted to world
		// coordinates and averaged over all vertices.
		return new double[] {maxY - minY, x / n, z / n};
	}
}
