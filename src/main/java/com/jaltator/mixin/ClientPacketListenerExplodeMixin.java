package com.jaltator.mixin;

import com.jaltator.effects.Bursts;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** An explosion the server reports gets {@link Bursts}' debris, dust ring and camera shake. */
@Mixin(ClientPacketListener.class)
abstract class ClientPacketListenerExplodeMixin {
	/** TAIL, after the game's own handling, on the thread that owns the level. */
	@Inject(method = "handleExplode", at = @At("TAIL"))
	private void tactile$biggerExplosion(ClientboundExplodePacket packet, CallbackInfo ci) {
		ClientLevel level = Minecraft.getInstance().level;
		if (level != null) Bursts.explosion(level, packet.center(), packet.radius());
	}
}
