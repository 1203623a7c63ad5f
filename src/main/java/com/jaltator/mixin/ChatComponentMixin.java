package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.chat.ChatHeads;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Chat heads: a message is decorated before the chat splits it into lines. The faces travel
 * inside the message as player-sprite components, so the game draws them with the line's text.
 */
@Mixin(ChatComponent.class)
abstract class ChatComponentMixin {

    /**
     * With require = 0, Mixin skips this hook if the target call is not found, so the game still
     * loads and chat simply shows no heads.
     */
    @ModifyArg(method = "addMessage", index = 0, require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/Font;split"
                            + "(Lnet/minecraft/network/chat/FormattedText;I)Ljava/util/List;"))
    private FormattedText tactile$heads(FormattedText message) {
        // Only component messages are decorated. Any other message, or a feature that is off or
        // has failed, passes through unchanged.
        if (!(message instanceof Component component) || !Tactile.alive("chat heads")) return message;
        try {
            return ChatHeads.decorate(component);
        } catch (RuntimeException e) {
            // On failure the feature is reported and the undecorated message is used, so the chat
            // line still appears.
            Tactile.failed("chat heads", e);
            return message;
        }
    }
}
