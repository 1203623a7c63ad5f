// Stand-in for Minecraft's chat: the messages received, wrapped into lines and drawn above the hotbar.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ChatComponent {
    private static final int MAX_MESSAGES = 100;
    private static final int SHOWN_LINES = 10;
    private final Minecraft minecraft;
    private final List<Component> messages = new ArrayList<>();
    private final List<FormattedCharSequence> lines = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The width is fixed at 320 in this stub, whereas Minecraft derives it from the chat width
     * setting.
     */
    public int getWidth() {
        return 320;
    }

    /** Takes a new message and wraps it into lines; the message is kept as it came. */
    public void addMessage(Component message) {
        messages.add(message);
        lines.addAll(minecraft.font.split(message, getWidth()));
        if (messages.size() > MAX_MESSAGES) {
            messages.remove(0);
            rescaleChat();
        }
    }

    /** Wraps every kept message again. */
    public void rescaleChat() {
        List<Component> kept = new ArrayList<>(messages);
        messages.clear();
        lines.clear();
        kept.forEach(this::addMessage);
    }

    public List<Component> messages() {
        return List.copyOf(messages);
    }

    public List<FormattedCharSequence> lines() {
        return List.copyOf(lines);
    }

    /**
     * The newest lines are drawn at all times here, whereas Minecraft fades older lines out while
     * the chat screen is closed.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        int bottom = graphics.guiHeight() - 40;
        int shown = Math.min(SHOWN_LINES, lines.size());
        for (int i = 0; i < shown; i++) {
            int y = bottom - (i + 1) * 9;
            graphics.fill(0, y, getWidth() + 4, y + 9, 0x80000000);
            graphics.text(minecraft.font, lines.get(lines.size() - 1 - i), 2, y + 1, 0xFFFFFFFF);
        }
    }
}
