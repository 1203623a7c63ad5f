package com.jaltator.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.jaltator.Tactile;
import com.jaltator.eating.BiteMarks;

import net.minecraft.class_1087;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets {@link BiteMarks} draw a held item in place of the vanilla model
 * render; when it does, the vanilla draw is skipped.
 */
@Mixin(class_918.class)
public abstract class ItemRendererMixin {

    /**
     * holder and level are not arguments of the wrapped call, so they are taken from the outer
     * method's arguments.
     */
    @WrapOperation(method = "method_23177(" +
            "Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Z" +
            "Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;Lnet/minecraft/class_1937;III)V",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_918;method_23179(" +
                    "Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Z" +
                    "Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;" +
                    "II" +
                    "Lnet/minecraft/class_1087;)V"))
    private void tactile$bites(class_918 renderer, class_1799 stack, class_811 context, boolean leftHand,
                               class_4587 poseStack, class_4597 buffers, int light, int overlay,
                               class_1087 model, Operation<Void> original,
                               @Local(argsOnly = true) class_1309 holder, @Local(argsOnly = true) class_1937 level) {
        // With the feature off, BiteMarks is never called and the vanilla draw runs directly.
        if (!Tactile.alive("bite marks")) {
            original.call(renderer, stack, context, leftHand, poseStack, buffers, light, overlay, model);
            return;
        }
        try {
            // A true result means BiteMarks drew the item, and returning skips the vanilla draw so
            // the item is not drawn twice. A false result falls through to vanilla.
            if (BiteMarks.draw(stack, context, leftHand, poseStack, buffers, light, overlay, model, holder, level)) return;
        } catch (RuntimeException e) {
            // After a failure the vanilla draw still runs, so the item stays visible.
            Tactile.failed("bite marks", e);
        }
        original.call(renderer, stack, context, leftHand, poseStack, buffers, light, overlay, model);
    }
}
