package com.jaltator.mixin;

import com.jaltator.RenderStateExtras;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the bedtime limb angles stored on the render state to the player
 * model after vanilla's animation setup.
 */
@Mixin(PlayerModel.class)
abstract class PlayerModelMixin {
	/**
	 * TAIL, so these angles overwrite whatever vanilla's setupAnim set.
	 */
	@Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;)V", at = @At("TAIL"))
	private void tactile$bedtimeLimbs(AvatarRenderState state, CallbackInfo ci) {
		float[] limbs = ((RenderStateExtras) state).tactile$limbs();
		// A null array means no bedtime pose, and vanilla's angles stay.
		if (limbs == null) return;
		HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
		// limbs needs five entries: leg pitches [0] right and [1] left, arm pitches [2] right and
		// [3] left, and [4] the shared arm roll.
		model.rightLeg.xRot = limbs[0];
		model.leftLeg.xRot = limbs[1];
		// Splay the legs slightly apart.
		model.rightLeg.yRot = 0.08f;
		model.leftLeg.yRot = -0.08f;
		// The remaining angles are zeroed so no vanilla sway is left in the pose.
		model.rightLeg.zRot = 0f;
		model.leftLeg.zRot = 0f;
		model.rightArm.xRot = limbs[2];
		model.leftArm.xRot = limbs[3];
		model.rightArm.yRot = 0f;
		model.leftArm.yRot = 0f;
		// Mirror the arm roll on both sides.
		model.rightArm.zRot = limbs[4];
		model.leftArm.zRot = -limbs[4];
	}
}
