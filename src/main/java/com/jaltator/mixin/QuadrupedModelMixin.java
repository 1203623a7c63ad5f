package com.jaltator.mixin;

import com.jaltator.animals.Fidgets;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets pigs root and cows, sheep and goats shake their head after the vanilla pose has been set. */
@Mixin(QuadrupedModel.class)
abstract class QuadrupedModelMixin {
    @Shadow @Final protected ModelPart head;

    /**
     * TAIL, so vanilla's head angles are set first and the fidget adds to them.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)V",
            at = @At("TAIL"))
    private void tactile$fidget(LivingEntityRenderState state, CallbackInfo call) {
        Fidgets.quadruped(head, state);
    }
}
