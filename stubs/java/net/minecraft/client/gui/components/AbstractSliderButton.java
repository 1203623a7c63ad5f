// Stand-in for Minecraft's slider: a widget holding a value from 0 to 1, set by clicking along it or with the arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    private void setValue(double next) {
        double old = value;
        value = Math.max(0, Math.min(1, next));
        if (old != value) {
            applyValue();
        }
        updateMessage();
    }

    /**
     * Only a click sets the value in this stub; Minecraft's slider also follows the mouse while it
     * is dragged.
     */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setValue((event.x() - (getX() + 4)) / (width - 8));
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !isFocused() || (event.key() != 262 && event.key() != 263)) {
            return false;
        }
        setValue(value + (event.key() == 263 ? -1.0 : 1.0) / (width - 8));
        return true;
    }

    @Override
    protected MutableComponent createNarrationMessage() {
        return Component.translatable("gui.narrate.slider", getMessage());
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int color = Math.round(alpha * 255) << 24 | 0xFFFFFF;
        graphics.blitSprite("slider", getX(), getY(), width, height, color);
        graphics.blitSprite(isHoveredOrFocused() ? "slider_handle_highlighted" : "slider_handle",
                getX() + (int) (value * (width - 8)), getY(), 8, height, color);
        graphics.centeredText(font(), getMessage(), getX() + width / 2, getY() + (height - 8) / 2, textColor());
    }
}
