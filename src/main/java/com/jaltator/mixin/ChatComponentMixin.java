package com.jaltator.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.jaltator.Tactile;
import com.jaltator.chat.ChatHeads;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Chat heads: a message is decorated before the chat splits it into lines,
 * and the faces are drawn right after each line's text.
 */
@Mixin(class_338.class)
abstract class ChatComponentMixin {

    /**
     * With require = 0, Mixin skips this hook if the target call is not found, so the game still
     * loads and chat simply shows no heads.
     */
    @ModifyArg(method = "method_1815", index = 0, require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_341;method_1850"
                            + "(Lnet/minecraft/class_5348;ILnet/minecraft/class_327;)Ljava/util/List;"))
    private class_5348 tactile$heads(class_5348 message) {
        // Only component messages are decorated. Any other message, or a feature that is off or
        // has failed, passes through unchanged.
        if (!(message instanceof class_2561 component) || !Tactile.alive("chat heads")) return message;
        try {
            return ChatHeads.decorate(component);
        } catch (RuntimeException e) {
            // On failure the feature is reported and the undecorated message is used, so the chat
            // line still appears.
            Tactile.failed("chat heads", e);
            return message;
        }
    }

    @WrapOperation(method = "method_1805(Lnet/minecraft/class_332;IIIZ)V", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_35720"
                            + "(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;III)I"))
    private int tactile$drawHeads(class_332 graphics, class_327 font, class_5481 text,
                                  int x, int y, int color,
                                  Operation<Integer> original) {
        // The vanilla text is drawn first and its result is returned unchanged. Faces drawn after
        // it never alter what the caller gets back.
        int end = original.call(graphics, font, text, x, y, color);
        if (Tactile.alive("chat heads")) {
            try {
                ChatHeads.drawFaces(graphics, font, text, x, y, color);
            } catch (RuntimeException e) {
                Tactile.failed("chat heads", e);
            }
        }
        return end;
    }
}
