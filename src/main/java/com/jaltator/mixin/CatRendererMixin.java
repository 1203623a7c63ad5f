/*
 * Runs CatJam.extract after the cat renderer has filled each render state, so whatever beat data
 * it adds sits beside vanilla's values by the time the model poses the cat.
 */
package com.jaltator.mixin;

import com.jaltator.animals.CatJam;

import net.minecraft.client.renderer.entity.CatRenderer;
import net.minecraft.client.renderer.entity.state.CatRenderState;
import net.minecraft.world.entity.animal.feline.Cat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Copies the cat's beat into its render state, for {@link CatModelMixin} to pose from. */
@Mixin(CatRenderer.class)
abstract class CatRendererMixin {
    /**
     * TAIL, so vanilla's extraction has already written the state and cannot overwrite what CatJam
     * stores in it.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/animal/feline/Cat;"
            + "Lnet/minecraft/client/renderer/entity/state/CatRenderState;F)V", at = @At("TAIL"))
    private void tactile$beat(Cat cat, CatRenderState state, float partialTick, CallbackInfo ci) {
        CatJam.extract(cat, state);
    }
}
