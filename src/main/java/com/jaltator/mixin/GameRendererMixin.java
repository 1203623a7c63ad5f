package com.jaltator.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.jaltator.combat.HitFeedback;
import com.jaltator.death.MournfulDeathScreen;
import com.jaltator.effects.Bursts;
import com.jaltator.effects.Rides;
import com.jaltator.motion.BedTuck;
import com.jaltator.motion.HeldMotion;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Renderer hooks: extra camera motion layered after the hurt bob, the held
 * item hidden while the death screen hides the HUD, and the block outline
 * hidden during the bedtime cinematic.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
	/**
	 * Layer the hit kick, burst shake, held-item motion and ride motion onto
	 * the view camera after vanilla's hurt bob.
	 */
	@Inject(method = "bobHurt", at = @At("RETURN"))
	private void tactile$cameraKick(CameraRenderState camera, PoseStack poseStack, CallbackInfo ci) {
		// Runs at RETURN so these transforms stack on top of vanilla's hurt bob. All four act on
		// the same pose stack in this order, and pose transforms compose, so reordering them
		// changes the final camera.
		HitFeedback.applyKick(poseStack);
		Bursts.applyShake(poseStack);
		HeldMotion.applyCamera(poseStack);
		Rides.applyCamera(poseStack);
	}

	/** Hide the held item while the death screen is hiding the HUD. */
	@Inject(method = "renderItemInHand", at = @At("HEAD"), cancellable = true)
	private void tactile$noHandWhenDead(CameraRenderState cameraState, PlayerRenderState playerState,
			GpuTextureView depthTextureView, CallbackInfo ci) {
		// Cancelling at HEAD skips vanilla's whole renderItemInHand call for this frame.
		if (MournfulDeathScreen.hidingHud()) ci.cancel();
	}

	/** Keep the block outline out of the frame while the cinematic bedtime is playing. */
	@Inject(method = "shouldRenderBlockOutline", at = @At("HEAD"), cancellable = true)
	private void tactile$noOutlineAtBedtime(CallbackInfoReturnable<Boolean> cir) {
		// Forcing false at HEAD bypasses vanilla's own checks; outside the cinematic, vanilla's
		// result stands.
		if (BedTuck.cinematic()) cir.setReturnValue(false);
	}
}
