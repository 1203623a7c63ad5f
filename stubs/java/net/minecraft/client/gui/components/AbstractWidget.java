// Stand-in for Minecraft's widget: a box on screen with a message that is drawn, hovered, focused and clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class AbstractWidget implements GuiEventListener, NarratableEntry {
    public boolean active = true;
    public boolean visible = true;
    protected int width;
    protected int height;
    protected float alpha = 1.0f;
    private int x;
    private int y;
    private Component message;
    private Tooltip tooltip;
    private boolean hovered;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
        if (hovered && tooltip != null) {
            graphics.setTooltipForNextFrame(font(), font().split(tooltip.message(), 170), mouseX, mouseY);
        }
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    protected static Font font() {
        return Minecraft.getInstance().font;
    }

    /** White text at this widget's alpha, grey while inactive. */
    protected int textColor() {
        return Math.round(alpha * 255) << 24 | (active ? 0xFFFFFF : 0xA0A0A0);
    }

    public void onClick(MouseButtonEvent event, boolean doubleClick) {
    }

    /**
     * This stub plays no sound, whereas Minecraft plays the button click sound before calling
     * onClick.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (active && visible && event.button() == 0 && isMouseOver(event.x(), event.y())) {
            onClick(event, doubleClick);
            return true;
        }
        return false;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    protected MutableComponent createNarrationMessage() {
        return Component.translatable("gui.narrate.button", getMessage());
    }

    @Override
    public Component narrationMessage() {
        return createNarrationMessage();
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isHoveredOrFocused() {
        return hovered || focused;
    }

    @Override
    public boolean isFocused() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }
}
