package com.jaltator.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the frame's world drawing to {@link Tactile#renderLevel}: sweeps, footprints, ripples,
 * foam, puddles and scorches, shooting stars and the bedtime blanket.
 */
@Mixin(LevelRenderer.class)
abstract class LevelRendererMixin {
	/**
	 * TAIL, once per frame after the level's own geometry, with the frame's pose stack,
	 * collector and camera; the draws subtract the camera position themselves.
	 */
	@Inject(method = "renderLevel", at = @At("TAIL"))
	private void tactile$drawWorld(PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera,
			CallbackInfo ci) {
		Tactile.renderLevel(poseStack, collector, camera);
	}
}
