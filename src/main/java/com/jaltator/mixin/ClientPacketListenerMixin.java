package com.jaltator.mixin;

import com.jaltator.animals.RareCommands;
import com.jaltator.combat.WeaponSweeps;
import com.jaltator.effects.Bursts;
import com.jaltator.shatter.BrokenGearCommand;
import com.jaltator.sounds.TactileSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Connection hooks: typed commands, explosions, item pickups and the vanilla sweep particle. */
@Mixin(ClientPacketListener.class)
abstract class ClientPacketListenerMixin {

    /**
     * Typed commands: {@code /give broken armor|tool} ({@link BrokenGearCommand}) and
     * {@code /<cow|pig|chicken> rare} ({@link RareCommands}) are asked first; one they handle is
     * not sent to the server. Every other command goes on unchanged. The command arrives as typed,
     * without its slash.
     */
    @Inject(method = "sendCommand", at = @At("HEAD"), cancellable = true)
    private void tactile$commands(String command, CallbackInfo ci) {
        if (BrokenGearCommand.handle(command) || RareCommands.handle(command)) {
            ci.cancel();
        }
    }

    /**
     * An explosion the server reports gets {@link Bursts}' debris, dust ring and camera shake;
     * TAIL, after the game's own handling, on the thread that owns the level.
     */
    @Inject(method = "handleExplode", at = @At("TAIL"))
    private void tactile$biggerExplosion(ClientboundExplodePacket packet, CallbackInfo ci) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) Bursts.explosion(level, packet.center(), packet.radius());
    }

    /**
     * Item pickup: when the server says an item was taken, {@link TactileSounds#pickedUp} adds the
     * sound of its material, read before the game shrinks the stack or removes the item.
     */
    @Inject(method = "handleTakeItemEntity", at = @At("HEAD"))
    private void tactile$pickupSound(final ClientboundTakeItemEntityPacket packet, final CallbackInfo ci) {
        final ClientLevel level = Minecraft.getInstance().level;
        if (level != null && level.getEntity(packet.getItemId()) instanceof ItemEntity item) {
            TactileSounds.pickedUp(level, item);
        }
    }

    /**
     * Leaves out the sweep-attack particle the server sends back for the local player's own swing
     * while Tactile's sweep arc is drawn in its place; only shortly after a local attack, so other
     * players' sweeps still show.
     */
    @Inject(method = "handleParticleEvent", at = @At("HEAD"), cancellable = true)
    private void tactile$hideVanillaSweep(ClientboundLevelParticlesPacket packet, CallbackInfo ci) {
        if (packet.getParticle().getType() == ParticleTypes.SWEEP_ATTACK && WeaponSweeps.hideVanillaSweep()
                && WeaponSweeps.justAttacked()) {
            ci.cancel();
        }
    }
}
