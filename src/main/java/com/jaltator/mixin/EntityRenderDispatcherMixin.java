package com.jaltator.mixin;

import com.jaltator.RenderStateExtras;
import com.jaltator.effects.DespawnBlink;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Skips drawing an item entity while {@code DespawnBlink} says it is hidden. */
@Mixin(EntityRenderDispatcher.class)
abstract class EntityRenderDispatcherMixin {

    /**
     * The entity is only at hand while its render state is filled, so DespawnBlink's answer rides
     * on the state to the draw.
     */
    @Inject(method = "extractEntity", at = @At("RETURN"))
    private void tactile$blink(Entity entity, float partialTick, CallbackInfoReturnable<EntityRenderState> call) {
        if (entity instanceof ItemEntity item) {
            ((RenderStateExtras) call.getReturnValue()).tactile$setHidden(DespawnBlink.hidden(item, partialTick));
        }
    }

    @WrapWithCondition(method = "submit", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/entity/EntityRenderer;submit(" +
                    "Lnet/minecraft/client/renderer/entity/state/EntityRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;" +
                    "Lnet/minecraft/client/renderer/SubmitNodeCollector;" +
                    "Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V"))
    private boolean tactile$blinkDraw(EntityRenderer<?, ?> renderer, EntityRenderState state, PoseStack poseStack,
                                      SubmitNodeCollector collector, CameraRenderState camera) {
        // Other entities always draw. Skipping the draw leaves the item out of this frame only,
        // and the next frame asks DespawnBlink again.
        return !((RenderStateExtras) state).tactile$hidden();
    }
}
