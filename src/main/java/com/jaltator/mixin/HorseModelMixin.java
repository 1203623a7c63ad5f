package com.jaltator.mixin;

import com.jaltator.animals.Fidgets;

import net.minecraft.client.model.animal.equine.AbstractEquineModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A small fidget for horse-family models, applied after vanilla's animation and driven by the walk
 * speed and the horse's age on the render state.
 */
@Mixin(AbstractEquineModel.class)
abstract class HorseModelMixin {

    @Shadow @Final protected ModelPart headParts;
    @Shadow @Final private ModelPart tail;

    /**
     * At TAIL, so vanilla's animation runs first and does not write over the fidget.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/EquineRenderState;)V", at = @At("TAIL"))
    private void tactile$fidget(EquineRenderState state, CallbackInfo ci) {
        // Only fidget a horse without passengers that is neither eating nor standing up.
        if (state.isRidden) return;
        // Any value above zero skips the fidget for this frame.
        if (state.eatAnimation > 0f || state.standAnimation > 0f) return;
        // The state's age already includes the partial tick, so time stays smooth between ticks.
        // For example tick 100 at partial 0.25 gives 100.25.
        Fidgets.equine(headParts, tail, state);
    }
}
