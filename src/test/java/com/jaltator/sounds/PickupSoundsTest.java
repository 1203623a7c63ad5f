/*
 * Drops items beside the player on the integrated server, lets two ticks pass, asserts they were
 * picked up, and counts the pickup sound through SoundsTest.played. An iron ingot must sound like
 * placed metal and a stick like placed oak planks, once each, and neither once pickupByMaterial is
 * off.
 */
package com.jaltator.sounds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PickupSoundsTest {
	/** Drops the item on the server beside the player, lets the player pick it up, and counts that sound meanwhile. */
	private static long pickUp(Minecraft mc, Item item, SoundEvent sound) {
		// The item is added on the server level of the client's current dimension.
		ServerLevel server = mc.getSingleplayerServer().getLevel(mc.level.dimension());
		return SoundsTest.played(mc, sound.location(), () -> {
			server.addFreshEntity(new ItemEntity(server, 0.5, 64, 1.2, new ItemStack(item)));
			TestGame.run(mc, 2);
			// No item entity within 3 blocks of the player's box means the pickup happened.
			assertTrue(mc.level.getEntitiesOfClass(ItemEntity.class, mc.player.getBoundingBox().inflate(3)).isEmpty(), "picked up");
		});
	}

	@Test
	void pickupsSoundOfTheirMaterial() {
		Minecraft mc = TestGame.world();
		TestGame.run(mc, 1);
		// The stick's expected sound is oak planks' place sound, read from the block's sound type.
		SoundEvent wood = Blocks.OAK_PLANKS.defaultBlockState().getSoundType().getPlaceSound();
		assertEquals(1, pickUp(mc, Items.IRON_INGOT, SoundEvents.METAL_PLACE));
		assertEquals(1, pickUp(mc, Items.STICK, wood));
		assertEquals(1, mc.player.getInventory().getItem(1).getCount(), "the stick is in the inventory");

		Tactile.config.sounds.pickupByMaterial = false;
		assertEquals(0, pickUp(mc, Items.STICK, wood), "switched off, none");
		assertEquals(0, pickUp(mc, Items.IRON_INGOT, SoundEvents.METAL_PLACE));
	}
}
