// Stand-in for Minecraft's chat listener: where messages from the server or the game arrive before the chat shows them.
package net.minecraft.client.multiplayer.chat;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatListener {
    private final Minecraft minecraft;

    public ChatListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A message from the game or the server (death messages, command feedback) put into the chat. */
    public void handleSystemMessage(Component message, boolean overlay) {
        minecraft.gui.hud.getChat().addMessage(message);
    }
}
