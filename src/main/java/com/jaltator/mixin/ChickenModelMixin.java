package com.jaltator.mixin;

import com.jaltator.animals.Fidgets;

import net.minecraft.client.model.animal.chicken.ChickenModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ChickenRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets the chicken's head fidget after the vanilla pose has been set. */
@Mixin(ChickenModel.class)
abstract class ChickenModelMixin {
    @Shadow @Final private ModelPart head;

    /**
     * Runs at TAIL so the vanilla pose is already set. At HEAD the vanilla code would overwrite
     * the fidget on head.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/ChickenRenderState;)V",
            at = @At("TAIL"))
    private void tactile$peck(ChickenRenderState state, CallbackInfo call) {
        Fidgets.chicken(head, state);
    }
}
