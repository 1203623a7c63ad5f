/*
 * Holds use with an apple and then a potion in hand, and reads the right-hand item's texture from
 * the last frame. While eating, the texture comes from under bites/, and its count of fully clear
 * pixels rises from the 12-tick sample to the 24-tick sample. While drinking, the texture comes
 * from under drinks/. After a resource reload, the texture manager no longer returns either
 * texture. held finds the first-person right-hand item in the frame; holes counts pixels whose
 * alpha is 0.
 */
package com.jaltator.eating;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.TestGame;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BiteMarksTest {
	@Test
	void eatenAppleLosesBitesDrunkPotionEmptiesAndReloadReleasesThem() {
		Minecraft mc = TestGame.world();
		mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE));
		// Mouse button 1 is the right button, which uses the held item.
		KeyMapping.setMouse(1, true);
		// An apple takes 32 ticks to eat in vanilla, so samples at 12 and 24 ticks are both taken
		// while it is still being eaten.
		TestGame.run(mc, 12);
		Identifier early = held(mc);
		TestGame.run(mc, 12);
		Identifier late = held(mc);
		KeyMapping.setMouse(1, false);
		// More than 16 x 16 - 112 = 144 clear pixels means at least one of the apple's own pixels
		// has been bitten away.
		assertTrue(early.getPath().startsWith("bites/minecraft/item/apple/"), "bitten apple: " + early);
		// The apple's own picture is 112 opaque pixels; the rest of its 16 x 16 is clear.
		assertTrue(holes(mc, early) > 16 * 16 - 112 && holes(mc, late) > holes(mc, early), "bites grow");

		TestGame.run(mc, 1);
		mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.POTION));
		KeyMapping.setMouse(1, true);
		// After 20 ticks the potion is still mid-drink; a vanilla potion takes 32 ticks.
		TestGame.run(mc, 20);
		Identifier drink = held(mc);
		KeyMapping.setMouse(1, false);
		assertTrue(drink.getPath().startsWith("drinks/minecraft/item/potion/"), "drunk potion: " + drink);

		mc.reloadResources(Set.of());
		assertNull(mc.getTextureManager().getTexture(late));
		assertNull(mc.getTextureManager().getTexture(drink));
	}

	/** The texture of the item held in the right hand in the last frame. */
	private static Identifier held(Minecraft mc) {
		return mc.gameRenderer.lastFrame().items().stream()
			.filter(i -> i.context() == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND).findFirst().orElseThrow()
			.layers().get(0).all().get(0).materialInfo().itemRenderType().texture();
	}

	private static int holes(Minecraft mc, Identifier texture) {
		// The cast assumes the bite texture is a DynamicTexture, because only that gives access to
		// the CPU-side pixels.
		NativeImage image = ((DynamicTexture) mc.getTextureManager().getTexture(texture)).getPixels();
		int clear = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			// Alpha sits in the top byte, and the unsigned shift keeps an opaque 0xFF as 255
			// rather than a negative number.
			for (int x = 0; x < image.getWidth(); x++) if (image.getPixel(x, y) >>> 24 == 0) clear++;
		}
		return clear;
	}
}
