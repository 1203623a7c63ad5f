package com.jaltator.mixin;

import com.jaltator.motion.BedTuck;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets {@link BedTuck} adjust the pose stack around the player render and restore it afterwards. */
@Mixin(class_1007.class)
abstract class PlayerRendererMixin {
    private static final String RENDER =
            "render(Lnet/minecraft/client/player/AbstractClientPlayer;FFLcom/mojang/blaze3d/vertex/PoseStack;" +
                    "Lnet/minecraft/client/renderer/MultiBufferSource;I)V";

    @Inject(method = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("HEAD"))
    private void tactile$bedtime(class_742 player, float yaw, float partialTicks,
                                 class_4587 poseStack, class_4597 buffers, int light, CallbackInfo call) {
        // Runs at HEAD, so the BedTuck change to the pose stack comes before anything the vanilla
        // render pushes.
        BedTuck.beginDraw(player, partialTicks, poseStack);
    }
    /**
     * RETURN fires at every return of the method, so early returns also reach endDraw and the pose
     * stack is restored after each draw.
     */
    @Inject(method = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("RETURN"))
    private void tactile$bedtimeDone(class_742 player, float yaw, float partialTicks,
                                     class_4587 poseStack, class_4597 buffers, int light, CallbackInfo call) {
        BedTuck.endDraw(player, poseStack);
    }
}
