// Stand-in for Minecraft's overlay: something drawn over everything, such as the loading overlay.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class Overlay {
    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
}
