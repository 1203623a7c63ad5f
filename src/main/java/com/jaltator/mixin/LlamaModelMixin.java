package com.jaltator.mixin;

import com.jaltator.animals.Fidgets;

import net.minecraft.client.model.animal.llama.LlamaModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LlamaRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets the llama shake its head after the vanilla pose has been set. */
@Mixin(LlamaModel.class)
abstract class LlamaModelMixin {
    @Shadow @Final private ModelPart head;

    /**
     * TAIL, so vanilla's head angles are set first and the shake adds to them.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/LlamaRenderState;)V",
            at = @At("TAIL"))
    private void tactile$shake(LlamaRenderState state, CallbackInfo call) {
        Fidgets.llama(head, state);
    }
}
