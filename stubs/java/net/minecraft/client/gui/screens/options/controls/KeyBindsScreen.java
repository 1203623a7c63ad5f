// Stand-in for Minecraft's controls screen: every key mapping with its key; click one, then press a key or button to rebind it.
package net.minecraft.client.gui.screens.options.controls;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private static final int ROW = 24;
    private final Screen lastScreen;
    private final List<KeyMapping> mappings = new ArrayList<>();
    private KeyMapping selected;

    /**
     * The options argument is ignored here, and nothing saves it; Minecraft's screen keeps the
     * options and sets and saves each new binding through them.
     */
    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(Component.translatable("controls.keybinds.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        mappings.clear();
        mappings.addAll(KeyMapping.all());
        // One plain, unscrolled button per mapping, with no categories, reset buttons or conflict
        // marking, unlike Minecraft's scrolling key list.
        for (int i = 0; i < mappings.size(); i++) {
            KeyMapping mapping = mappings.get(i);
            Component key = mapping == selected
                    ? Component.literal("> ").append(mapping.getTranslatedKeyMessage()).append(" <")
                    : mapping.getTranslatedKeyMessage();
            addRenderableWidget(Button.builder(key, b -> {
                selected = mapping;
                resize(width, height);
            }).bounds(width / 2 + 10, 32 + i * ROW, 95, 20).build());
        }
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20).build());
    }

    private void bind(int key, boolean mouse) {
        selected.setKey(key, mouse);
        selected = null;
        resize(width, height);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (selected == null) {
            return super.keyPressed(event);
        }
        // Escape here only cancels the pick and keeps the old key, where Minecraft's screen
        // unbinds the mapping.
        if (event.key() == 256) {
            selected = null;
            resize(width, height);
        } else {
            bind(event.key(), false);
        }
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (selected == null) {
            return super.mouseClicked(event, doubleClick);
        }
        bind(event.button(), true);
        return true;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(lastScreen);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
        for (int i = 0; i < mappings.size(); i++) {
            Component name = Component.translatable(mappings.get(i).getName());
            graphics.text(font, name, width / 2 - 10 - font.width(name), 38 + i * ROW, 0xFFFFFFFF);
        }
    }
}
