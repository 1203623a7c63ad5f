package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.effects.GroundMarks;
import com.jaltator.effects.WorldEffects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lightning on the client: a bolt that appears in the level leaves a scorch mark
 * ({@link GroundMarks#lightning}), and its thunder is handed to {@link WorldEffects#delayThunder},
 * which may schedule it to arrive later, like sound travelling. Failures are reported through
 * {@link Tactile#failed} instead of reaching the game.
 */
@Mixin(ClientLevel.class)
abstract class ClientLevelLightningMixin {
	/** TAIL, once the bolt is in the level, at the point where it struck. */
	@Inject(method = "addEntity", at = @At("TAIL"))
	private void tactile$scorch(Entity entity, CallbackInfo ci) {
		if (!(entity instanceof LightningBolt) || !Tactile.alive("ground marks")) return;
		try {
			GroundMarks.lightning((ClientLevel) (Object) this, entity.position());
		} catch (RuntimeException e) {
			Tactile.failed("ground marks", e);
		}
	}

	/** HEAD, cancelled only when the thunder was scheduled for later; otherwise vanilla plays it now. */
	@Inject(method = "playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V",
			at = @At("HEAD"), cancellable = true)
	private void tactile$delayThunder(double x, double y, double z, SoundEvent sound, SoundSource source,
			float volume, float pitch, boolean distanceDelay, CallbackInfo ci) {
		if (sound != SoundEvents.LIGHTNING_BOLT_THUNDER || !Tactile.alive("world effects")) return;
		try {
			if (WorldEffects.delayThunder(x, y, z, sound, source, volume, pitch)) ci.cancel();
		} catch (RuntimeException e) {
			Tactile.failed("world effects", e);
		}
	}
}
