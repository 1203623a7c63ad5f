package com.jaltator.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.audio.Channel;
import com.jaltator.Tactile;
import com.jaltator.sounds.Reverb;

import java.util.function.Consumer;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Attaches the cave echo to a sound's channel at the point where vanilla runs
 * the channel setup. Everything is {@code require = 0}: if the sound engine's
 * layout changes, the feature goes quiet instead of the game failing.
 */
@Mixin(SoundEngine.class)
abstract class SoundEngineMixin {
	/** Attach this sound's reverb after vanilla's channel setup. */
	@WrapOperation(
			method = "play",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/client/sounds/ChannelAccess$ChannelHandle;execute(Ljava/util/function/Consumer;)V"),
			require = 0)
	private void tactile$echo(ChannelAccess.ChannelHandle handle, Consumer<Channel> setup,
			Operation<Void> original, @Local(argsOnly = true) SoundInstance sound) {
		// Null means no echo for this sound: the effect is disabled, muffle returned null, or it
		// threw.
		float[] muffle = null;
		if (Tactile.alive("cave echo")) {
			try {
				muffle = Reverb.muffle(sound);
			} catch (RuntimeException e) {
				Tactile.failed("cave echo", e);
			}
		}
		if (muffle == null) {
			// Without an echo, vanilla's setup runs unchanged.
			original.call(handle, setup);
			return;
		}
		// Copied into an effectively final local so the lambda can capture it.
		float[] gains = muffle;
		// andThen runs vanilla's setup first, then attaches the reverb to that same channel's
		// source.
		original.call(handle, setup.andThen(channel -> Reverb.attach(
				((ChannelAccessor) channel).tactile$source(), gains)));
	}

	/** Clear the reverb state when the sound engine is destroyed. */
	@Inject(method = "destroy", at = @At("HEAD"), require = 0)
	private void tactile$forgetEcho(CallbackInfo ci) {
		// HEAD, so the reverb state is cleared before vanilla tears the engine down.
		Reverb.reset();
	}
}
