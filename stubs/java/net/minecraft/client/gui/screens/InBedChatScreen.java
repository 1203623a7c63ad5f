// Stand-in for Minecraft's in-bed chat screen: the chat screen shown while sleeping, with a button to leave the bed.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class InBedChatScreen extends ChatScreen {
    public InBedChatScreen(String initial, boolean draft) {
        super(initial, draft);
    }

    @Override
    protected void init() {
        super.init();
        addRenderableWidget(Button.builder(Component.translatable("multiplayer.stopSleeping"), b -> sendWakeUp())
                .bounds(width / 2 - 100, height - 40, 200, 20).build());
    }

    @Override
    public void onClose() {
        sendWakeUp();
    }

    private void sendWakeUp() {
        if (minecraft.player != null) {
            minecraft.player.stopSleeping();
        }
        minecraft.gui.setScreen(null);
    }
}
