// Stand-in for Minecraft's in-game HUD: camera overlays, the crosshair and the chat, drawn into each frame.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Hud {
    private final Minecraft minecraft;
    private final ChatComponent chat;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new ChatComponent(minecraft);
    }

    public ChatComponent getChat() {
        return chat;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        extractCameraOverlays(graphics, deltaTracker);
        extractCrosshair(graphics, deltaTracker);
        chat.extractRenderState(graphics);
    }

    private void extractCameraOverlays(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.player != null) {
            graphics.blit("textures/misc/vignette.png", 0, 0, graphics.guiWidth(), graphics.guiHeight(), 0xFF000000);
        }
    }

    private void extractCrosshair(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.player != null) {
            // Drawn whenever a player exists, while the game draws the crosshair only in
            // first-person view.
            graphics.blitSprite("hud/crosshair", (graphics.guiWidth() - 15) / 2, (graphics.guiHeight() - 15) / 2, 15, 15, 0xFFFFFFFF);
        }
    }
}
