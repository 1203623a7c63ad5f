package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.effects.Bursts;
import com.jaltator.shatter.Shatter;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Entity-event hooks for the shatter effect and the totem ring. A disabled effect or an
 * exception in shatter leaves vanilla's handling untouched.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

	/** Passes entity events to Shatter without cancelling vanilla's handling. */
	@Inject(method = "handleEntityEvent", at = @At("HEAD"))
	private void tactile$shatter(byte id, CallbackInfo ci) {
		// A disabled effect skips Shatter entirely. Nothing here cancels, so vanilla always
		// handles the event.
		if (!Tactile.alive("shatter")) return;
		try {
			Shatter.onEntityEvent((LivingEntity) (Object) this, id);
		} catch (RuntimeException e) {
			// Only RuntimeExceptions are caught; they are reported through Tactile.failed and
			// vanilla's handling continues.
			Tactile.failed("shatter", e);
		}
	}

	/** Event 35 is a totem of undying popping: a ring of totem particles spreads from the entity. */
	@Inject(method = "handleEntityEvent", at = @At("HEAD"))
	private void tactile$totem(byte id, CallbackInfo ci) {
		LivingEntity self = (LivingEntity) (Object) this;
		if (id == 35 && self.level() instanceof ClientLevel level) Bursts.totem(level, self);
	}
}
