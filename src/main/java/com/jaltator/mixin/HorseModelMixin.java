package com.jaltator.mixin;

import com.jaltator.animals.Fidgets;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A small fidget for horse-family models, applied after vanilla's animation and driven by the walk
 * speed and the horse's age.
 */
@Mixin(net.minecraft.class_549.class)
abstract class HorseModelMixin {

    @Shadow @Final protected net.minecraft.class_630 field_3307;
    @Shadow @Final private net.minecraft.class_630 field_3300;

    /**
     * At TAIL, so vanilla's animation runs first and does not write over the fidget.
     */
    @Inject(method = "method_17084(Lnet/minecraft/class_1496;FFF)V", at = @At("TAIL"))
    private void tactile$fidget(net.minecraft.class_1496 horse, float limbSwing, float limbSpeed,
                                float partialTicks, CallbackInfo ci) {
        // Only fidget a horse without passengers that is neither eating nor standing up.
        if (horse.method_5782()) return;
        // Any value above zero skips the fidget for this frame.
        if (horse.method_6767(partialTicks) > 0f || horse.method_6739(partialTicks) > 0f) return;
        // Adding partialTicks keeps time smooth between ticks. For example tick 100 at partial
        // 0.25 gives 100.25.
        Fidgets.equine(field_3307, field_3300, horse, limbSpeed, horse.field_6012 + partialTicks);
    }
}
