package com.jaltator.mixin;

import com.jaltator.chat.ChatHeads;

import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops the system message that reports your own death, as judged by
 * {@link ChatHeads#isOwnDeath}. Every other system message passes through untouched.
 */
@Mixin(ChatListener.class)
abstract class ChatListenerMixin {

    /**
     * The remote flag is ignored, so local and server messages are judged alike. Cancelling at
     * HEAD stops vanilla handling the message at all.
     */
    @Inject(method = "handleSystemMessage", at = @At("HEAD"), cancellable = true)
    private void tactile$hideOwnDeath(final Component message, final boolean remote,
            final CallbackInfo ci) {
        if (ChatHeads.isOwnDeath(message)) {
            ci.cancel();
        }
    }
}
