package com.jaltator.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.jaltator.combat.WeaponAnimations;
import com.jaltator.motion.HeldMotion;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the weapon and held-item poses to the first-person hand render and
 * lets {@link WeaponAnimations} take over the swing.
 */
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {

    /**
     * Runs at TAIL, after the vanilla transforms. The weapon pose goes on first and the held
     * motion is stacked on top of it.
     */
    @Inject(method = "method_3224", at = @At("TAIL"))
    private void tactile$weaponPose(class_4587 poseStack, class_1306 arm, float equipProgress, CallbackInfo call) {
        WeaponAnimations.apply(poseStack, arm);
        HeldMotion.applyHeld(poseStack, arm);
    }

    /** Zeroes the vanilla swing progress for an arm whose swing is animated by {@link WeaponAnimations}. */
    @ModifyVariable(method = "method_3228",
            at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private float tactile$replaceSwing(float swingProgress, @Local(argsOnly = true) class_742 player,
                                       @Local(argsOnly = true) class_1268 hand) {
        // overridesSwing is keyed by arm, so the hand is turned into an arm first. field_5808 uses
        // method_6068 directly, and the other hand uses its method_5928.
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        return WeaponAnimations.overridesSwing(arm) ? 0f : swingProgress;
    }
}
