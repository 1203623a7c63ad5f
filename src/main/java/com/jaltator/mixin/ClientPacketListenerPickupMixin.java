package com.jaltator.mixin;

import com.jaltator.sounds.TactileSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Item pickup: when the server says an item was taken, {@link TactileSounds#pickedUp} adds the
 * sound of its material, read before the game shrinks the stack or removes the item.
 */
@Mixin(ClientPacketListener.class)
abstract class ClientPacketListenerPickupMixin {

    @Inject(method = "handleTakeItemEntity", at = @At("HEAD"))
    private void tactile$pickupSound(final ClientboundTakeItemEntityPacket packet, final CallbackInfo ci) {
        final ClientLevel level = Minecraft.getInstance().level;
        if (level != null && level.getEntity(packet.getItemId()) instanceof ItemEntity item) {
            TactileSounds.pickedUp(level, item);
        }
    }
}
