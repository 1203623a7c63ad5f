package com.jaltator.mixin;

import com.jaltator.animals.Fidgets;

import net.minecraft.class_1297;
import net.minecraft.class_558;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets the chicken's head fidget after the vanilla pose has been set. */
@Mixin(class_558.class)
abstract class ChickenModelMixin {
    @Shadow @Final private class_630 field_3344;

    /**
     * Runs at TAIL so the vanilla pose is already set. At HEAD the vanilla code would overwrite
     * the fidget on field_3344.
     */
    @Inject(method = "method_2819(Lnet/minecraft/class_1297;FFFFF)V",
            at = @At("TAIL"))
    private void tactile$peck(class_1297 chicken, float swing, float swingAmount,
                              float age, float yaw, float pitch, CallbackInfo call) {
        Fidgets.chicken(field_3344, chicken, swingAmount, age);
    }
}
