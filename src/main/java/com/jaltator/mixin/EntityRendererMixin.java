package com.jaltator.mixin;

import com.jaltator.RenderStateExtras;
import com.jaltator.combat.HitFeedback;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Where entity render states are filled: each gets a seed of its own, so animals of the same age fidget
 * out of step, and a struck entity's state is held for the hit freeze.
 */
@Mixin(EntityRenderer.class)
abstract class EntityRendererMixin {
    /**
     * Taken from the UUID, so an animal keeps its seed for as long as it exists.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Entity;"
            + "Lnet/minecraft/client/renderer/entity/state/EntityRenderState;F)V", at = @At("TAIL"))
    private void tactile$seed(Entity entity, EntityRenderState state, float partialTick, CallbackInfo ci) {
        ((RenderStateExtras) state).tactile$setSeed(entity.getUUID().hashCode());
    }

    /** At RETURN the whole state is filled, the subclasses' parts included. */
    @Inject(method = "createRenderState(Lnet/minecraft/world/entity/Entity;F)"
            + "Lnet/minecraft/client/renderer/entity/state/EntityRenderState;", at = @At("RETURN"))
    private void tactile$hitFreeze(Entity entity, float partialTick, CallbackInfoReturnable<EntityRenderState> cir) {
        HitFeedback.applyFreeze(entity, cir.getReturnValue());
    }
}
