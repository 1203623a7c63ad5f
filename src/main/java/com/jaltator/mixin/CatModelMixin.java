package com.jaltator.mixin;

import com.jaltator.animals.CatJam;

import net.minecraft.client.model.animal.feline.CatModel;
import net.minecraft.client.renderer.entity.state.CatRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs after vanilla's cat animation and lets {@link CatJam} pose the head and tails, reached through
 * {@link FelineModelAccessor}, to the cat's beat.
 */
@Mixin(CatModel.class)
abstract class CatModelMixin {

    /**
     * Injected at TAIL so vanilla sets its pose first and CatJam's changes are not overwritten.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/CatRenderState;)V", at = @At("TAIL"))
    private void tactile$jam(CatRenderState state, CallbackInfo ci) {
        // The cast goes through Object because the compiler does not know that this mixin becomes
        // the model class at runtime.
        FelineModelAccessor m = (FelineModelAccessor) (Object) this;
        CatJam.pose(state, m.tactile$head(), m.tactile$tail1(), m.tactile$tail2());
    }
}
