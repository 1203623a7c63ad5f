// Stand-in for Minecraft's scrolling list of entries that hold widgets: laid out in rows, drawn, scrolled and clicked.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
    private static final int PADDING = 4;
    protected final Minecraft minecraft;
    protected final int defaultEntryHeight;
    protected boolean centerListVertically = true;
    private final List<E> entries = new ArrayList<>();
    private double scrollAmount;
    private E focusedEntry;

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int defaultEntryHeight) {
        super(0, y, width, height, CommonComponents.EMPTY);
        this.minecraft = minecraft;
        this.defaultEntryHeight = defaultEntryHeight;
    }

    public void updateSizeAndPosition(int width, int height, int x, int y) {
        setWidth(width);
        setHeight(height);
        setPosition(x, y);
        setScrollAmount(scrollAmount);
    }

    protected int addEntry(E entry) {
        return addEntry(entry, defaultEntryHeight);
    }

    protected int addEntry(E entry, int height) {
        ((Entry<?>) entry).height = height;
        entries.add(entry);
        return entries.size() - 1;
    }

    protected void clearEntries() {
        entries.clear();
        focusedEntry = null;
        setScrollAmount(scrollAmount);
    }

    public List<E> children() {
        return entries;
    }

    public int getRowWidth() {
        return 220;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    protected int scrollBarX() {
        return getRight() - 6;
    }

    private int contentHeight() {
        return entries.stream().mapToInt(e -> ((Entry<?>) e).height).sum() + PADDING * 2;
    }

    public int maxScrollAmount() {
        return Math.max(0, contentHeight() - height);
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double amount) {
        scrollAmount = Math.max(0, Math.min(maxScrollAmount(), amount));
    }

    /** Places each entry in its row for the current scroll. */
    private void layout() {
        int y = centerListVertically && contentHeight() < height
                ? getY() + (height - contentHeight()) / 2 + PADDING
                : getY() + PADDING - (int) scrollAmount;
        for (Entry<?> e : entries) {
            e.x = getRowLeft();
            e.y = y;
            e.width = getRowWidth();
            y += e.height;
        }
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        layout();
        boolean inside = isHovered();
        for (Entry<?> e : entries) {
            if (e.y + e.height > getY() && e.y < getBottom()) {
                e.extractContent(graphics, mouseX, mouseY, inside && e.isMouseOver(mouseX, mouseY), partialTick);
            }
        }
        if (maxScrollAmount() > 0) {
            int bar = Math.max(32, height * height / contentHeight());
            int barY = getY() + (int) (scrollAmount * (height - bar) / maxScrollAmount());
            graphics.fill(scrollBarX(), getY(), scrollBarX() + 6, getBottom(), 0xFF000000);
            graphics.fill(scrollBarX(), barY, scrollBarX() + 6, barY + bar, 0xFF808080);
        }
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= getX() && mouseY >= getY() && mouseX < getRight() && mouseY < getBottom();
    }

    /**
     * Clicks on the scroll bar are treated like any other click in this stub, and there is no
     * dragging, whereas Minecraft's list lets its scroll bar be grabbed and dragged.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) {
            return false;
        }
        layout();
        for (E e : entries) {
            if (e.isMouseOver(event.x(), event.y())) {
                setFocusedEntry(e);
                return e.mouseClicked(event, doubleClick);
            }
        }
        return false;
    }

    private void setFocusedEntry(E entry) {
        if (focusedEntry != null && focusedEntry != entry) {
            focusedEntry.setFocused(false);
        }
        focusedEntry = entry;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (!isMouseOver(x, y)) {
            return false;
        }
        setScrollAmount(scrollAmount - scrollY * defaultEntryHeight / 2.0);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return focusedEntry != null && focusedEntry.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        return focusedEntry != null && focusedEntry.charTyped(event);
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused && focusedEntry != null) {
            focusedEntry.setFocused(false);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private int x;
        private int y;
        private int width;
        private int height;
        private GuiEventListener focused;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();

        @Override
        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            for (GuiEventListener child : List.copyOf(children())) {
                if (child.mouseClicked(event, doubleClick)) {
                    focus(child);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean keyPressed(KeyEvent event) {
            return focused != null && focused.keyPressed(event);
        }

        @Override
        public boolean charTyped(CharacterEvent event) {
            return focused != null && focused.charTyped(event);
        }

        private void focus(GuiEventListener child) {
            if (focused != null && focused != child) {
                focused.setFocused(false);
            }
            focused = child;
            child.setFocused(true);
        }

        @Override
        public void setFocused(boolean focus) {
            if (!focus && focused != null) {
                focused.setFocused(false);
                focused = null;
            }
        }

        @Override
        public boolean isFocused() {
            return focused != null;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getContentX() {
            return x + 2;
        }

        public int getContentY() {
            return y + 2;
        }

        public int getContentWidth() {
            return width - 4;
        }

        public int getContentHeight() {
            return height - 4;
        }

        public int getContentRight() {
            return getContentX() + getContentWidth();
        }

        public int getContentBottom() {
            return getContentY() + getContentHeight();
        }
    }
}
