package com.jaltator.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.combat.WeaponAnimations;

import net.minecraft.client.model.effects.SpearAnimations;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link WeaponAnimations} take over the first-person spear attack.
 */
@Mixin(SpearAnimations.class)
public abstract class SpearAnimationsMixin {

	/** When WeaponAnimations overrides the swing for this arm, skip vanilla's stab animation. */
	@Inject(method = "firstPersonAttack", at = @At("HEAD"), cancellable = true)
	private static void tactile$replaceStab(float progress, PoseStack pose, int side,
			HumanoidArm arm, CallbackInfo ci) {
		// The choice is made per arm, so an arm that is not overridden keeps vanilla's stab.
		// Cancelling at HEAD skips all of vanilla's transforms, so WeaponAnimations must supply
		// the whole pose.
		if (WeaponAnimations.overridesSwing(arm)) ci.cancel();
	}
}
