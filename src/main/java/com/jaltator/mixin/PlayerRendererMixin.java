package com.jaltator.mixin;

import com.jaltator.RenderStateExtras;
import com.jaltator.motion.BedTuck;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Avatar;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link BedTuck} pose a sleeper climbing into bed, and moves the pose stack by its offset
 * around the avatar's draw, restoring it afterwards.
 */
@Mixin(AvatarRenderer.class)
abstract class PlayerRendererMixin {
    private static final String SUBMIT =
            "submit(Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;" +
                    "Lnet/minecraft/client/renderer/SubmitNodeCollector;" +
                    "Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V";

    /** TAIL, so BedTuck's pose replaces what vanilla has just copied from the avatar. */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;" +
            "Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V", at = @At("TAIL"))
    private void tactile$bedtimePose(Avatar avatar, AvatarRenderState state, float partialTicks, CallbackInfo call) {
        BedTuck.adjust(avatar, state, partialTicks);
    }

    @Inject(method = SUBMIT, at = @At("HEAD"))
    private void tactile$bedtime(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                                 CameraRenderState camera, CallbackInfo call) {
        // Runs at HEAD, so the BedTuck change to the pose stack comes before anything the vanilla
        // submit pushes. The offset holds x, y, z, tilt, the head direction's x and z steps,
        // pivot and roll.
        float[] offset = ((RenderStateExtras) state).tactile$offset();
        if (offset == null) return;
        poseStack.pushPose();
        // The body turns about its pivot, the point pivot high over the spot vanilla draws it at.
        double x = state.x - camera.pos.x;
        double y = state.y - camera.pos.y + offset[6];
        double z = state.z - camera.pos.z;
        poseStack.translate(x + offset[0], y + offset[1], z + offset[2]);
        // Roll turns about the bed's length; tilt tips the head toward the bed's head.
        poseStack.rotate(new Quaternionf().rotationAxis((float) Math.toRadians(offset[7]), offset[4], 0.0F, offset[5]));
        poseStack.rotate(new Quaternionf().rotationAxis((float) Math.toRadians(offset[3]), offset[5], 0.0F, -offset[4]));
        poseStack.translate(-x, -y, -z);
    }
    /**
     * RETURN fires at every return of the method, so early returns also restore the pose stack
     * after each draw.
     */
    @Inject(method = SUBMIT, at = @At("RETURN"))
    private void tactile$bedtimeDone(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
                                     CameraRenderState camera, CallbackInfo call) {
        if (((RenderStateExtras) state).tactile$offset() != null) poseStack.popPose();
    }
}
