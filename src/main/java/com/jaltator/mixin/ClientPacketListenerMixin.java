package com.jaltator.mixin;

import com.jaltator.animals.RareCommands;
import com.jaltator.shatter.BrokenGearCommand;

import net.minecraft.client.multiplayer.ClientPacketListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Typed commands: {@code /give broken armor|tool} ({@link BrokenGearCommand}) and
 * {@code /<cow|pig|chicken> rare} ({@link RareCommands}) are asked first; one they handle is
 * not sent to the server. Every other command goes on unchanged.
 */
@Mixin(ClientPacketListener.class)
abstract class ClientPacketListenerMixin {

    /** The command arrives as typed, without its slash. */
    @Inject(method = "sendCommand", at = @At("HEAD"), cancellable = true)
    private void tactile$commands(String command, CallbackInfo ci) {
        if (BrokenGearCommand.handle(command) || RareCommands.handle(command)) {
            ci.cancel();
        }
    }
}
