package com.jaltator.mixin;

import com.jaltator.RenderStateExtras;
import com.jaltator.effects.Fishing;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.FishingHookRenderer;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a floating bobber bob and roll, and nod while a fish nibbles: {@link Fishing#bobber}'s
 * drop and tilt are kept in the render state's offset and applied to the bobber's pose.
 */
@Mixin(FishingHookRenderer.class)
abstract class FishingHookRendererMixin {
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/projectile/FishingHook;"
            + "Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;F)V", at = @At("TAIL"))
    private void tactile$bob(final FishingHook hook, final FishingHookRenderState state, final float partialTick,
            final CallbackInfo ci) {
        // Null when the bobber is left alone.
        ((RenderStateExtras) state).tactile$setOffset(Fishing.bobber(hook, partialTick));
    }

    /**
     * ordinal = 0 is the bobber's card, submitted once the card faces the camera; the drop is
     * along the card's up and the tilt rolls it in its own plane.
     */
    @Inject(method = "submit(Lnet/minecraft/client/renderer/entity/state/FishingHookRenderState;"
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;"
            + "Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitCustomGeometry("
            + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/rendertype/RenderType;"
            + "Lnet/minecraft/client/renderer/SubmitNodeCollector$CustomGeometryRenderer;)V", ordinal = 0))
    private void tactile$pose(final FishingHookRenderState state, final PoseStack poseStack,
            final SubmitNodeCollector collector, final CameraRenderState camera, final CallbackInfo ci) {
        final float[] bob = ((RenderStateExtras) state).tactile$offset();
        if (bob == null) {
            return;
        }
        poseStack.translate(0.0f, bob[0], 0.0f);
        poseStack.rotateDegrees(Axis.ZP, bob[1]);
    }
}
