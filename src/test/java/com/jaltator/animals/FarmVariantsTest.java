/*
 * Checks that cows are drawn with a painted variant texture picked from their UUID. A helper
 * spawns a cow with a chosen UUID, draws one frame, discards the cow and returns the texture of
 * the first model drawn. The test compares a variant's pixels with the vanilla cow texture, checks
 * the rare UUID's variant, and checks that switching cows off brings the vanilla texture back.
 */
package com.jaltator.animals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.cow.Cow;

import org.junit.jupiter.api.Test;

class FarmVariantsTest {
	/**
	 * The vanilla texture that the painted one is compared with pixel by pixel, and that comes
	 * back when cows are switched off.
	 */
	private static final Identifier COW = Identifier.withDefaultNamespace("textures/entity/cow/temperate_cow.png");

	/** The texture a cow with this UUID is drawn with in the next frame. */
	private static Identifier drawn(Minecraft mc, UUID uuid) {
		Cow cow = EntityTypes.COW.create(mc.level, EntitySpawnReason.COMMAND);
		// The UUID is set before the cow joins the level, so the variant is worked out from the
		// chosen value.
		cow.setUUID(uuid);
		cow.snapTo(0.5, 64, 4.5, 0f, 0f);
		mc.level.addFreshEntity(cow);
		TestGame.run(mc, 1);
		// Discarding the cow after its frame keeps earlier cows out of the next call's frame,
		// where model 0 is read as the cow.
		cow.discard();
		return mc.gameRenderer.lastFrame().models().get(0).renderType().texture();
	}

	@Test
	void cowsWearTheirPaintedVariant() throws Exception {
		Minecraft mc = TestGame.world();
		// A cow whose UUID rolls "dark_legs", a marking on part of the body only.
		UUID marked = IntStream.range(0, 10000).mapToObj(i -> UUID.nameUUIDFromBytes(("cow" + i).getBytes(StandardCharsets.UTF_8)))
			.filter(u -> FarmVariants.variantOf(u) == 11).findFirst().orElseThrow();
		Identifier painted = drawn(mc, marked);
		assertTrue(painted.toString().startsWith("tactile:variant/cow/dark_legs/"), painted.toString());
		NativeImage out = ((DynamicTexture) mc.getTextureManager().getTexture(painted)).getPixels();
		try (InputStream in = mc.getResourceManager().getResource(COW).orElseThrow().open()) {
			NativeImage original = NativeImage.read(in);
			// Walks all 4096 pixels with x = i % 64 and y = i / 64; for example, i = 130 is pixel
			// (2, 2).
			long changed = IntStream.range(0, 64 * 64).filter(i -> out.getPixel(i % 64, i / 64) != original.getPixel(i % 64, i / 64)).count();
			// More than zero and fewer than 2048 changed pixels means only part of the body is
			// painted.
			assertTrue(changed > 0 && changed < 64 * 64 / 2, changed + " pixels painted");
		}
		assertTrue(drawn(mc, FarmVariants.rareUuid()).toString().startsWith("tactile:variant/cow/bluebell/"));

		Tactile.config.animals.cows = false;
		assertEquals(COW, drawn(mc, marked));
	}
}
