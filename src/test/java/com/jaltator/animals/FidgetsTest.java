package com.jaltator.animals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.water.Watch;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

import org.junit.jupiter.api.Test;

class FidgetsTest {
	/** Each drawn animal's head box (drawn first) in the next frame, in the order they were added. */
	private static List<List<SubmitNodeCollector.Vertex>> heads(Minecraft mc) {
		TestGame.run(mc, 1);
		return mc.gameRenderer.lastFrame().models().stream().map(m -> m.vertices().subList(0, 24)).toList();
	}

	/** Per animal, a mark for each of the next frames: 'x' where its head left the resting pose. */
	private static String[] moves(Minecraft mc, List<List<SubmitNodeCollector.Vertex>> rest, int frames) {
		String[] moved = {"", "", "", ""};
		for (int frame = 0; frame < frames; frame++) {
			List<List<SubmitNodeCollector.Vertex>> now = heads(mc);
			for (int i = 0; i < 4; i++) moved[i] += now.get(i).equals(rest.get(i)) ? "." : "x";
		}
		return moved;
	}

	@Test
	void restingAnimalsFidgetNowAndThenEachInItsOwnTime() {
		Minecraft mc = TestGame.world();
		List<EntityType<?>> animals = List.of(EntityTypes.CHICKEN, EntityTypes.CHICKEN, EntityTypes.PIG, EntityTypes.HORSE);
		for (int i = 0; i < 4; i++) Watch.spawn(mc, animals.get(i), -6 + 4 * i, 64, 6);
		Tactile.config.animals.fidget = false;
		List<List<SubmitNodeCollector.Vertex>> rest = heads(mc);
		assertEquals(4, rest.size());
		for (String m : moves(mc, rest, 40)) assertEquals(".".repeat(40), m, "switched off: no head moves");

		Tactile.config.animals.fidget = true;
		// 420 frames hold a whole cycle of the longest fidget (a horse's toss comes every 280 to 419 ticks).
		String[] moved = moves(mc, rest, 420);
		for (String m : moved) assertTrue(m.contains("x") && m.contains("."), "a head fidgets at times and rests otherwise: " + m);
		assertNotEquals(moved[0], moved[1], "two chickens of the same age fidget out of step");
	}
}
