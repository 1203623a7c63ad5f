package com.jaltator.mixin;

import com.jaltator.death.MournfulDeathScreen;
import com.jaltator.effects.GlowSquids;
import com.jaltator.motion.BedTuck;

import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides vanilla's in-world HUD outright while {@link MournfulDeathScreen} asks for it.
 */
@Mixin(net.minecraft.class_329.class)
abstract class GuiMixin {

    /**
     * Cancelling at HEAD skips the whole method, so no part of the HUD draws. The check runs every
     * frame.
     */
    @Inject(method = "method_1753", at = @At("HEAD"), cancellable = true)
    private void tactile$noHudWhenDead(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        // The HUD comes back on the first frame hidingHud returns false.
        if (MournfulDeathScreen.hidingHud()) ci.cancel();
    }

    /** Draws the Glow Squid Trance overlay after the vanilla gui layer. */
    @Inject(method = "method_55798", at = @At("TAIL"))
    private void tactile$glowSquidTrance(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        // At TAIL, so the overlay is drawn on top of whatever this layer drew.
        GlowSquids.overlay(guiGraphics, deltaTracker);
    }

    /** Hides the crosshair while the bedtime cinematic plays. */
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void tactile$noCrosshairAtBedtime(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        // Cancelling at HEAD skips the crosshair draw entirely, only while cinematic is true.
        if (BedTuck.cinematic()) ci.cancel();
    }
}
