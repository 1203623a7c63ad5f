// Stand-in for Minecraft's text box: a line of editable text with a cursor, a hint and a responder told of each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            setValue(value);
        }
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private boolean canConsumeInput() {
        return visible && editable && isFocused();
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    public void insertText(String text) {
        StringBuilder allowed = new StringBuilder();
        // Only control characters are dropped here, whereas Minecraft's filter also drops the
        // section sign.
        text.codePoints().filter(cp -> cp >= 32 && cp != 127).forEach(allowed::appendCodePoint);
        String insert = allowed.toString();
        insert = insert.substring(0, Math.min(insert.length(), maxLength - value.length()));
        if (insert.isEmpty()) {
            return;
        }
        value = value.substring(0, cursor) + insert + value.substring(cursor);
        cursor += insert.length();
        changed();
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) {
            return false;
        }
        insertText(Character.toString(event.codepoint()));
        return true;
    }

    /**
     * Only cursor moves and single-character deletes are handled in this stub, whereas Minecraft's
     * box also has text selection and Ctrl shortcuts for select-all, copy, cut and paste.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) {
            return false;
        }
        switch (event.key()) {
            case 259 -> delete(cursor - 1);   // backspace
            case 261 -> delete(cursor);       // delete
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;           // home
            case 269 -> cursor = value.length(); // end
            default -> {
                return false;
            }
        }
        return true;
    }

    private void delete(int at) {
        if (at < 0 || at >= value.length()) {
            return;
        }
        value = value.substring(0, at) + value.substring(at + 1);
        cursor = at;
        changed();
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= getX() && mouseY >= getY() && mouseX < getRight() && mouseY < getBottom();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!visible || event.button() != 0 || !isMouseOver(event.x(), event.y())) {
            return false;
        }
        cursor = font.plainSubstrByWidth(value, (int) event.x() - getX() - 4).length();
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        graphics.outline(getX(), getY(), width, height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        int textY = getY() + (height - 8) / 2;
        if (value.isEmpty() && hint != null) {
            graphics.text(font, hint, getX() + 4, textY, 0xFF707070);
        } else {
            // The whole value is drawn from the left edge here, whereas Minecraft's box scrolls
            // the text horizontally so the cursor stays in view.
            graphics.text(font, Component.literal(value), getX() + 4, textY, editable ? 0xFFE0E0E0 : 0xFF707070);
        }
        if (isFocused() && editable) {
            int cx = getX() + 4 + font.width(value.substring(0, cursor));
            graphics.fill(cx, textY - 1, cx + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
