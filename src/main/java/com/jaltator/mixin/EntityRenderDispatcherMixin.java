package com.jaltator.mixin;

import com.jaltator.effects.DespawnBlink;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips drawing an item entity while {@code DespawnBlink} says it is hidden. */
@Mixin(class_898.class)
abstract class EntityRenderDispatcherMixin {

    @Inject(method = "method_3954(Lnet/minecraft/class_1297;DDDFFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V",
            at = @At("HEAD"), cancellable = true)
    private void tactile$blink(class_1297 entity, double cameraX, double cameraY, double cameraZ, float yaw, float tickProgress,
                               class_4587 poseStack, class_4597 buffers, int lightCoords, CallbackInfo call) {
        // Other entities always draw. Cancelling at HEAD skips the whole draw for this frame only,
        // and the next frame asks DespawnBlink again.
        if (entity instanceof class_1542 item && DespawnBlink.hidden(item, tickProgress)) call.cancel();
    }
}
