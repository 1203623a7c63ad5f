package com.jaltator.mixin;

import com.jaltator.effects.EverydayEffects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hooks for the {@link EverydayEffects} sweep. */
@Mixin(LocalPlayer.class)
abstract class LocalPlayerMixin {
	/**
	 * False until the first setExperienceValues, so that initial sync never counts as a level-up.
	 */
	@Unique private boolean tactile$synced;

	/** Fire the level-up effect when a synced XP level is higher than the current one; the first sync is skipped. */
	@Inject(method = "setExperienceValues", at = @At("HEAD"))
	private void tactile$levelUp(float progress, int total, int level, CallbackInfo ci) {
		LocalPlayer self = (LocalPlayer) (Object) this;
		// At HEAD, experienceLevel still holds the old level. Going from 4 to 5 fires, while
		// staying at 5 or dropping does not.
		if (tactile$synced && level > self.experienceLevel && self.level() instanceof ClientLevel clientLevel) {
			EverydayEffects.levelUp(clientLevel, self);
		}
		tactile$synced = true;
	}
}
