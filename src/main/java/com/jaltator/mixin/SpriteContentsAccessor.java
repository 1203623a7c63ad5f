/*
 * Mixin implements this on SpriteContents, so casting a sprite's contents to it reads the private
 * source image.
 */
package com.jaltator.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes a sprite's original source image. */
@Mixin(SpriteContents.class)
public interface SpriteContentsAccessor {
	/**
	 * The name must match SpriteContents' field.
	 */
	@Accessor("originalImage")
	NativeImage tactile$originalImage();
}
