/*
 * Breaks a held iron sword and counts particle quads in the last frame whose texture coordinates
 * fall inside the sword's sprite on the block atlas, as the sign of shards cut from that texture.
 * The count must be zero before the break, positive after it, and zero again once the
 * shatter.tools switch is off.
 */
package com.jaltator.shatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ShatterTest {
	@Test
	void brokenSwordBurstsIntoShardsOfItsTextureUnlessSwitchedOff() {
		Minecraft mc = TestGame.world();
		TextureAtlasSprite sword = mc.getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS)
			.getSprite(Identifier.withDefaultNamespace("item/iron_sword"));
		assertTrue(shards(mc, sword) == 0 && breakSword(mc) > 0, "shards cut from the sword's sprite");

		Tactile.config.shatter.tools = false;
		// Clearing particles keeps the shards of the first break out of the second count.
		mc.particleEngine.clearParticles();
		assertEquals(0, breakSword(mc), "no shards with shatter.tools off");
	}

	/** Wears a held iron sword out (entity event 47), then counts the frame's quads drawn from its sprite. */
	private static long breakSword(Minecraft mc) {
		mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
		// 250 damage is an iron sword's full durability, so this one call breaks it.
		mc.player.getMainHandItem().hurtAndBreak(250, mc.player, EquipmentSlot.MAINHAND);
		TestGame.run(mc, 1);
		return shards(mc, mc.getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS)
			.getSprite(Identifier.withDefaultNamespace("item/iron_sword")));
	}

	private static long shards(Minecraft mc, TextureAtlasSprite sprite) {
		return mc.gameRenderer.lastFrame().particleQuads().stream()
			.filter(q -> Math.min(q.u0(), q.u1()) >= sprite.getU0() && Math.max(q.u0(), q.u1()) <= sprite.getU1()
				&& Math.min(q.v0(), q.v1()) >= sprite.getV0() && Math.max(q.v0(), q.v1()) <= sprite.getV1())
			.count();
	}
}
