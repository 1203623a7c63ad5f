package com.jaltator.mixin;

import com.jaltator.animals.CatJam;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs after vanilla's cat animation and lets {@link CatJam} pose the head and tails, reached through
 * {@link OcelotModelAccessor}, to the cat's beat.
 */
@Mixin(net.minecraft.class_3680.class)
abstract class CatModelMixin {

    /**
     * Injected at TAIL so vanilla sets its pose first and CatJam's changes are not overwritten.
     */
    @Inject(method = "method_17075(Lnet/minecraft/class_1451;FFFFF)V", at = @At("TAIL"))
    private void tactile$jam(net.minecraft.class_1451 cat, float limbSwing, float limbSpeed, float ageInTicks,
                             float headYaw, float headPitch, CallbackInfo ci) {
        // The cast goes through Object because the compiler does not know that this mixin becomes
        // the model class at runtime.
        OcelotModelAccessor m = (OcelotModelAccessor) (Object) this;
        CatJam.pose(CatJam.beat(cat), m.tactile$head(), m.tactile$tail1(), m.tactile$tail2());
    }
}
