package com.jaltator.mixin;

import com.jaltator.animals.FarmVariants;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Dresses cows, pigs and chickens in their painted variant: the variant is tagged on the
 * render state when it is filled from the entity, and the texture the renderer picks is
 * swapped for the painted one when it draws.
 */
@Mixin(LivingEntityRenderer.class)
abstract class LivingEntityRendererMixin {
    /**
     * Every living entity is tagged; anything but a farm animal gets the plain tag, which
     * keeps its texture.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;"
            + "Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
    private void tactile$tagVariant(LivingEntity entity, LivingEntityRenderState state, float partialTick,
            CallbackInfo ci) {
        FarmVariants.tag(entity, state);
    }

    @WrapOperation(method = "submit(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;"
            + "Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;"
            + "getTextureLocation(Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;)"
            + "Lnet/minecraft/resources/Identifier;"))
    private Identifier tactile$variantTexture(LivingEntityRenderer<?, ?, ?> renderer, LivingEntityRenderState state,
            Operation<Identifier> original) {
        return FarmVariants.texture(state, original.call(renderer, state));
    }
}
