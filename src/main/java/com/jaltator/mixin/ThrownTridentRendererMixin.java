package com.jaltator.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jaltator.RenderStateExtras;
import com.jaltator.combat.TridentFlight;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ThrownTridentRenderer;
import net.minecraft.client.renderer.entity.state.ThrownTridentRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Spins a thrown trident in flight: {@link TridentFlight#spin} is stored on the render state
 * when the state is filled, and the trident is turned by it just before its model is submitted.
 */
@Mixin(ThrownTridentRenderer.class)
abstract class ThrownTridentRendererMixin {
	/** TAIL, so the stored angle belongs to the state vanilla just filled for this frame. */
	@Inject(method = "extractRenderState(Lnet/minecraft/world/entity/projectile/arrow/ThrownTrident;"
			+ "Lnet/minecraft/client/renderer/entity/state/ThrownTridentRenderState;F)V", at = @At("TAIL"))
	private void tactile$storeSpin(ThrownTrident trident, ThrownTridentRenderState state, float partialTick,
			CallbackInfo ci) {
		((RenderStateExtras) state).tactile$setSpin(TridentFlight.spin(trident, partialTick));
	}

	/**
	 * Before the model is submitted, after vanilla laid its y axis along the flight, so the turn
	 * rolls the trident about its own shaft; 0 (switched off) leaves vanilla's pose.
	 */
	@Inject(method = "submit(Lnet/minecraft/client/renderer/entity/state/ThrownTridentRenderState;"
			+ "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;"
			+ "Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitModel"
					+ "(Lnet/minecraft/client/model/Model;Lcom/mojang/blaze3d/vertex/PoseStack;"
					+ "Lnet/minecraft/client/renderer/rendertype/RenderType;II)V"))
	private void tactile$spin(ThrownTridentRenderState state, PoseStack poseStack,
			SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
		poseStack.rotateDegrees(Axis.YP, ((RenderStateExtras) state).tactile$spin());
	}
}
