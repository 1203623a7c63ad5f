/*
 * Checks that a player walking into tall grass leans its quads away, moving the tip by the whole
 * lean and keeping the foot fixed, while other plants and the block below stay as baked, and that
 * the grass switch turns this off. walkIntoGrass builds the scene in a fresh world and walks the
 * player along +z. unbent collects the model's quads with no level or position, and those lists
 * are the reference for levelExtractor.quadsAt.
 */
package com.jaltator.grass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.joml.Vector3fc;
import org.junit.jupiter.api.Test;

class GrassBendingTest {
	private static final BlockState LOWER = Blocks.TALL_GRASS.defaultBlockState();
	private static final BlockState UPPER = LOWER.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER);
	private static final BlockPos GRASS = new BlockPos(0, 64, 2), FAR = new BlockPos(6, 64, 6);

	/** A fresh world with two tall grass plants, the player walking into the first one. */
	private static Minecraft walkIntoGrass(boolean grassOn) {
		Minecraft mc = TestGame.world();
		Tactile.config.grass.grass = grassOn;
		mc.reloadResources(Set.of(LOWER, UPPER, Blocks.GRASS_BLOCK.defaultBlockState()));
		for (BlockPos p : List.of(GRASS, FAR)) {
			mc.level.setBlock(p, LOWER, 3);
			mc.level.setBlock(p.above(), UPPER, 3);
		}
		// Moves 0.15 a tick and stops once the player's z passes 2.1, or after 40 ticks, so the
		// player ends up standing in the plant at z 2..3.
		for (int i = 0; i < 40 && mc.player.getZ() < 2.1; i++) {
			mc.player.setDeltaMovement(0, 0, 0.15);
			TestGame.run(mc, 1);
		}
		TestGame.run(mc, 4);
		return mc;
	}

	/** The model's quads with no position to bend them by. */
	private static List<BakedQuad> unbent(Minecraft mc, BlockState state) {
		List<BlockStateModelPart> parts = new ArrayList<>();
		mc.getModelManager().getBlockStateModel(state).collectParts(RandomSource.create(0), parts);
		List<BakedQuad> quads = new ArrayList<>();
		// Quads for each face come in Direction order, then the unculled ones; the assertions
		// compare lists by index and by equality, so this order has to match what quadsAt returns.
		for (Direction face : Direction.values()) quads.addAll(parts.get(0).getQuads(face));
		quads.addAll(parts.get(0).getQuads(null));
		return quads;
	}

	@Test
	void walkingThroughTallGrassLeansItsQuads() {
		Minecraft mc = walkIntoGrass(true);
		GrassBending.Lean lean = GrassBending.leanAt(LOWER, GRASS);
		assertNotNull(lean);
		// A dz above 0.3 shows a lean along +z, the direction the player walked.
		assertTrue(lean.dz() > 0.3f, "leans away from the player, along +z");
		List<BakedQuad> top = mc.levelExtractor.quadsAt(GRASS.above()), bottom = mc.levelExtractor.quadsAt(GRASS);
		List<BakedQuad> plainTop = unbent(mc, UPPER), plainBottom = unbent(mc, LOWER);
		// Pairs quads by index and checks all four corners; the lower half is read with the same
		// indices as the upper.
		for (int q = 0; q < plainTop.size(); q++)
			for (int v = 0; v < 4; v++) {
				Vector3fc was = plainTop.get(q).position(v), now = top.get(q).position(v);
				if (was.y() == 1f) { // the plant's tip goes the whole lean
					assertEquals(was.x() + lean.dx(), now.x(), 1e-5f);
					assertEquals(was.y() - lean.drop(), now.y(), 1e-5f);
					assertEquals(was.z() + lean.dz(), now.z(), 1e-5f);
				}
				// Only corners at y 1 on the top half and y 0 on the bottom half are checked;
				// corners in between are not constrained.
				was = plainBottom.get(q).position(v);
				if (was.y() == 0f) assertEquals(was, bottom.get(q).position(v), "the foot stays put");
			}
		// The far plant and the grass block under the trodden plant must come back exactly as
		// baked.
		assertEquals(plainBottom, mc.levelExtractor.quadsAt(FAR));
		assertEquals(plainTop, mc.levelExtractor.quadsAt(FAR.above()));
		assertEquals(unbent(mc, Blocks.GRASS_BLOCK.defaultBlockState()), mc.levelExtractor.quadsAt(GRASS.below()));

		// A fresh world with the switch off records no lean, and the upper half stays unbent.
		mc = walkIntoGrass(false);
		assertNull(GrassBending.leanAt(LOWER, GRASS));
		assertEquals(unbent(mc, UPPER), mc.levelExtractor.quadsAt(GRASS.above()));
	}
}
