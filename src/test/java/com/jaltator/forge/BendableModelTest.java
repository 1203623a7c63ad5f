/*
 * Checks that BendableModel, wrapped round a freshly baked short-grass model, bends the quads of
 * grass a player stands in and leaves distant grass exactly as baked. quads collects a model's
 * parts with the level, the position and a random seeded from the position, then takes the first
 * part's quads for the null face. Comparing against levelExtractor.quadsAt ties this wrapped path
 * to the one the chunk build uses.
 */
package com.jaltator.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.jaltator.TestGame;
import com.jaltator.grass.GrassBending;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class BendableModelTest {
	private static final BlockState GRASS = Blocks.SHORT_GRASS.defaultBlockState();

	/** The quads a model emits for the grass at a position, asked the way a chunk build asks. */
	private static List<BakedQuad> quads(Minecraft mc, BlockStateModel model, BlockPos pos) {
		List<BlockStateModelPart> parts = new ArrayList<>();
		// Seeding from pos.asLong() gives the same random for the same position on each call, so
		// the baked and wrapped models can be compared quad for quad.
		model.collectParts(mc.level, pos, GRASS, RandomSource.create(pos.asLong()), parts);
		// Only the first part's quads with no face are compared; quads for a face are not checked
		// here.
		return parts.get(0).getQuads(null);
	}

	@Test
	void modelDataPathBendsTheGrassAPlayerStandsIn() {
		Minecraft mc = TestGame.world();
		mc.reloadResources(Set.of(GRASS));
		BlockPos trodden = new BlockPos(0, 64, 2), far = new BlockPos(5, 64, 5);
		mc.level.setBlock(trodden, GRASS, 3);
		mc.level.setBlock(far, GRASS, 3);
		// The player's box, 0.6 wide, spans z 1.6..2.2, so it reaches into the grass block at z 2.
		mc.player.snapTo(0.5, 64, 1.9, 0f, 0f);
		TestGame.run(mc, 4);
		assertNotNull(GrassBending.leanAt(GRASS, trodden));

		// Forge's model-data path on a freshly baked model, as ModelEvent.ModifyBakingResult wraps it.
		BlockStateModel baked = mc.getModelManager().bake(Set.of(GRASS)).blockStateModels().get(GRASS);
		BendableModel forge = new BendableModel(baked);
		// At the trodden block the wrapped quads must differ from the baked ones and match the
		// chunk build's; at the far block they must equal the baked ones.
		assertNotEquals(quads(mc, baked, trodden), quads(mc, forge, trodden));
		assertEquals(mc.levelExtractor.quadsAt(trodden), quads(mc, forge, trodden), "bent as Fabric's chunk build bends it");
		assertEquals(quads(mc, baked, far), quads(mc, forge, far));
	}
}
