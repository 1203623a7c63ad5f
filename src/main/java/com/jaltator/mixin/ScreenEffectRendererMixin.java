package com.jaltator.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;

import net.minecraft.client.renderer.ScreenEffectRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Makes the totem activation animation larger and spin further when the
 * totem-pop effect is on. Purely cosmetic; {@code require = 0} keeps a changed
 * vanilla animation from failing the mixin.
 */
@Mixin(ScreenEffectRenderer.class)
abstract class ScreenEffectRendererMixin {
	/** Scale the totem by an extra 1.4 when the effect is on. */
	@WrapOperation(
			method = "renderItemActivationAnimation",
			at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;scale(FFF)V"),
			require = 0)
	private void tactile$bigger(PoseStack poseStack, float x, float y, float z, Operation<Void> original) {
		// Wraps every PoseStack.scale call in the animation and multiplies all three axes alike,
		// so 50 becomes 70.
		float k = tactile$on() ? 1.4f : 1f;
		original.call(poseStack, x * k, y * k, z * k);
	}

	/** Replace vanilla's 900° spin with 1440° when the effect is on. */
	@ModifyExpressionValue(
			method = "renderItemActivationAnimation",
			at = @At(value = "CONSTANT", args = "floatValue=900.0"),
			require = 0)
	private float tactile$spin(float degrees) {
		// 1440° is four full turns, where vanilla's 900° is two and a half.
		return tactile$on() ? 1440f : degrees;
	}

	@Unique
	private static boolean tactile$on() {
		// Both the global switch and the totemPop toggle must be on. The config is read on every
		// call, so toggling takes effect on the next frame.
		return Tactile.config.enabled && Tactile.config.effects.totemPop;
	}
}
