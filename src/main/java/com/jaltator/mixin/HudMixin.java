package com.jaltator.mixin;

import com.jaltator.death.MournfulDeathScreen;
import com.jaltator.effects.GlowSquids;
import com.jaltator.motion.BedTuck;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** HUD hooks: hiding it on death, the glow-squid overlay and the bedtime crosshair. */
@Mixin(Hud.class)
abstract class HudMixin {
	/** Skip all HUD rendering while the death screen is hiding the HUD. */
	@Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
	private void tactile$noHudWhenDead(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
		// Cancelling at HEAD skips the whole HUD extraction for this frame, so nothing of
		// vanilla's HUD is drawn while the death screen hides it.
		if (MournfulDeathScreen.hidingHud()) {
			ci.cancel();
		}
	}

	/** Paint the glow-squid trance after the camera overlays. */
	@Inject(method = "extractCameraOverlays", at = @At("TAIL"))
	private void tactile$glowSquidTrance(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
		// TAIL puts the overlay after vanilla's camera overlays, so it paints over them.
		GlowSquids.overlay(graphics, deltaTracker);
	}

	/** Hide the crosshair during the bedtime cinematic. */
	@Inject(method = "extractCrosshair", at = @At("HEAD"), cancellable = true)
	private void tactile$noCrosshairAtBedtime(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
		// Only the crosshair is skipped; the rest of the HUD still renders.
		if (BedTuck.cinematic()) ci.cancel();
	}
}
