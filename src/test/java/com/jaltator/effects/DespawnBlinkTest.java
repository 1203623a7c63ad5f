package com.jaltator.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class DespawnBlinkTest {
	@Test
	void itemNearItsEndBlinksFreshItemAndSwitchedOffAlwaysDraw() {
		Minecraft mc = TestGame.world();
		ItemEntity old = new ItemEntity(mc.level, 3.5, 64, 0.5, new ItemStack(Items.DIAMOND));
		mc.level.addFreshEntity(old);
		// The level's ticks of this item over five minutes less 250 ticks: deep in its last 400.
		for (int i = 0; i < 5750; i++) old.tick();
		mc.level.addFreshEntity(new ItemEntity(mc.level, -2.5, 64, 0.5, new ItemStack(Items.STICK)));

		int[] drawn = frames(mc, 60);
		assertEquals(60, drawn[1], "a fresh item is drawn in every frame");
		assertTrue(drawn[0] > 5 && drawn[0] < 55, "the old item blinks: drawn in " + drawn[0] + " of 60 frames");

		Tactile.config.effects.despawnBlink = false;
		assertEquals(30, frames(mc, 30)[0], "with the switch off the old item is always drawn");
	}

	/** Frames in which the old item (east of the camera) and the fresh one (west) were drawn. */
	private static int[] frames(Minecraft mc, int ticks) {
		int[] drawn = new int[2];
		for (int i = 0; i < ticks; i++) {
			TestGame.run(mc, 1);
			for (var item : mc.gameRenderer.lastFrame().items()) drawn[item.pose().pose().m30() > 0 ? 0 : 1]++;
		}
		return drawn;
	}
}
