package com.jaltator.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.combat.WeaponAnimations;
import com.jaltator.motion.HeldMotion;

import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The first-person hand hooks on the hands renderer: weapon and held-item poses are
 * applied after the item-arm transform, and vanilla's {@code swingArm} is cancelled
 * whenever {@link WeaponAnimations} overrides the swing for that arm.
 */
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class FirstPersonHandsMixin {

    /**
     * Applied after the item-arm transform. Weapon pose comes before held motion, and swapping the
     * calls changes how the transforms combine.
     */
    @Inject(method = "applyItemArmTransform", at = @At("TAIL"))
    private void tactile$weaponPose(final PoseStack poseStack, final HumanoidArm arm,
            final float equipProgress, final CallbackInfo ci) {
        WeaponAnimations.apply(poseStack, arm);
        HeldMotion.applyHeld(poseStack, arm);
    }

    /**
     * Checked per arm, so the other arm keeps vanilla's swing.
     */
    @Inject(method = "swingArm", at = @At("HEAD"), cancellable = true)
    private void tactile$replaceSwing(final float swingProgress, final PoseStack poseStack, final int side,
            final HumanoidArm arm, final CallbackInfo ci) {
        if (WeaponAnimations.overridesSwing(arm)) {
            ci.cancel();
        }
    }
}
