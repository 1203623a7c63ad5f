package com.jaltator.mixin;

import com.jaltator.combat.WeaponAnimations;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The attack key: each click starts afresh, and the swing it ends with plays the empty swing
 * clip unless the click already hit an entity (whose clip {@code onAttack} started).
 */
@Mixin(Minecraft.class)
abstract class MinecraftAttackMixin {
	@Inject(method = "startAttack", at = @At("HEAD"))
	private void tactile$newClick(CallbackInfoReturnable<Boolean> cir) {
		WeaponAnimations.beginClick();
	}

	/** Just before the main hand swings, after any attack on an entity. */
	@Inject(method = "startAttack", at = @At(value = "INVOKE",
			target = "Lnet/minecraft/client/player/LocalPlayer;swing(Lnet/minecraft/world/InteractionHand;)V"))
	private void tactile$emptySwing(CallbackInfoReturnable<Boolean> cir) {
		LocalPlayer player = ((Minecraft) (Object) this).player;
		if (player != null) WeaponAnimations.onEmptySwing(player);
	}
}
