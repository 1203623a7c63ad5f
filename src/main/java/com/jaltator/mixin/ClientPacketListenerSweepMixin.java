package com.jaltator.mixin;

import com.jaltator.combat.WeaponSweeps;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Leaves out the sweep-attack particle the server sends back for the local player's own swing
 * while Tactile's sweep arc is drawn in its place.
 */
@Mixin(ClientPacketListener.class)
abstract class ClientPacketListenerSweepMixin {
	/** Only shortly after a local attack, so other players' sweeps still show. */
	@Inject(method = "handleParticleEvent", at = @At("HEAD"), cancellable = true)
	private void tactile$hideVanillaSweep(ClientboundLevelParticlesPacket packet, CallbackInfo ci) {
		if (packet.getParticle().getType() == ParticleTypes.SWEEP_ATTACK && WeaponSweeps.hideVanillaSweep()
				&& WeaponSweeps.justAttacked()) {
			ci.cancel();
		}
	}
}
