package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.eating.BiteMarks;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link BiteMarks} change a held item's render state once the game has filled it from the
 * item's model; the vanilla layers stay when it changes nothing.
 */
@Mixin(ItemModelResolver.class)
public abstract class ItemRendererMixin {

    /**
     * TAIL, so the layers are already filled. The holder and level are the method's own arguments.
     */
    @Inject(method = "updateForTopItem", at = @At("TAIL"))
    private void tactile$bites(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                               @Nullable Level level, @Nullable ItemOwner holder, int seed, CallbackInfo call) {
        // With the feature off, BiteMarks is never called and the vanilla state stands.
        if (!Tactile.alive("bite marks")) return;
        try {
            BiteMarks.apply(state, stack, context, holder, level);
        } catch (RuntimeException e) {
            // After a failure the vanilla layers stay, so the item stays visible.
            Tactile.failed("bite marks", e);
        }
    }
}
