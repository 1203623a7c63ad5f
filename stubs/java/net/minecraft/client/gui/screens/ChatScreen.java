// Stand-in for Minecraft's chat screen: the input line where chat and commands are typed and sent.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    protected EditBox input;
    private final String initial;

    public ChatScreen(String initial, boolean draft) {
        super(Component.translatable("chat_screen.title"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.translatable("chat.editBox"));
        input.setMaxLength(256);
        input.setValue(initial);
        addRenderableWidget(input);
        setFocused(input);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 257 || event.key() == 335) {
            handleChatInput(input.getValue());
            minecraft.gui.setScreen(null);
            return true;
        }
        return super.keyPressed(event);
    }

    /** Sends the typed line: a command when it starts with a slash, else chat. */
    public void handleChatInput(String text) {
        String line = text.strip();
        if (line.isEmpty() || minecraft.getConnection() == null) {
            return;
        }
        if (line.startsWith("/")) {
            minecraft.getConnection().sendCommand(line.substring(1));
        } else {
            minecraft.getConnection().sendChat(line);
        }
    }
}
