package com.jaltator.mixin;

import com.jaltator.combat.HitFeedback;
import com.jaltator.combat.WeaponAnimations;
import com.jaltator.combat.WeaponSweeps;
import com.jaltator.effects.EverydayEffects;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The local player's attacks and block placing: an attack starts the weapon's clip and sweep,
 * the hit freeze and the camera kick; a placed block puffs dust from its bottom edges.
 */
@Mixin(MultiPlayerGameMode.class)
abstract class MultiPlayerGameModeMixin {
	/** At HEAD, before the attack uses up the charge that the critical test reads. */
	@Inject(method = "attack", at = @At("HEAD"))
	private void tactile$attack(Player player, Entity target, CallbackInfo ci) {
		if (player.isSpectator()) return;
		boolean critical = WeaponAnimations.isCritical(player, target);
		WeaponAnimations.onAttack(player, target, critical);
		WeaponSweeps.markAttack();
		HitFeedback.onHit(target, critical);
	}

	/** Notes the held block item and the clicked block before the game uses the item. */
	@Inject(method = "useItemOn", at = @At("HEAD"))
	private void tactile$beforePlace(LocalPlayer player, InteractionHand hand, BlockHitResult hit,
			CallbackInfoReturnable<InteractionResult> cir, @Share("block") LocalRef<Block> block,
			@Share("clicked") LocalRef<BlockState> clicked) {
		block.set(player.getItemInHand(hand).getItem() instanceof BlockItem item ? item.getBlock() : null);
		clicked.set(player.level().getBlockState(hit.getBlockPos()));
	}

	/**
	 * The block went into the clicked spot if that spot changed (short grass is replaced), else
	 * against the face hit; dust only where the held block now stands, so opening a door does not puff.
	 */
	@Inject(method = "useItemOn", at = @At("RETURN"))
	private void tactile$placeDust(LocalPlayer player, InteractionHand hand, BlockHitResult hit,
			CallbackInfoReturnable<InteractionResult> cir, @Share("block") LocalRef<Block> block,
			@Share("clicked") LocalRef<BlockState> clicked) {
		if (block.get() == null || !cir.getReturnValue().consumesAction()
				|| !(player.level() instanceof ClientLevel level)) return;
		BlockPos pos = hit.getBlockPos();
		if (level.getBlockState(pos) == clicked.get()) pos = pos.relative(hit.getDirection());
		if (level.getBlockState(pos).is(block.get())) EverydayEffects.placed(level, pos);
	}
}
