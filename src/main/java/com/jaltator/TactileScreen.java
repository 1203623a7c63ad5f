package com.jaltator;

import com.jaltator.TactileOptions.Category;
import com.jaltator.TactileOptions.Preset;
import com.jaltator.TactileOptions.Toggle;
import com.jaltator.chat.ChatHeads;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleToIntFunction;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

/**
 * The settings screen. Two panes: category navigation on the left, settings on the
 * right, with a search box above them. Choosing a category rebuilds only the settings
 * pane, and an outline marks the open page. General settings (master switch, preset,
 * strength, volume, menu key) live on the default "general" page.
 */
public final class TactileScreen extends Screen {
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GREY = 0xFFA0A0A0;
    private static final int DIM = 0xFF707070;
    private static final int GAP = 6;
    private static final int LIST_TOP = 48; // below the search box
    private static final int FOOTER = 32;
    private static final String GENERAL = "general";
    private static String page = GENERAL;
    // Vertical scroll of the settings list, kept when the screen is re-opened.
    private static double pageScroll;

    private final Screen parent;
    private final List<Category> categories;
    private EditBox searchBox;
    private NavList nav;
    private SettingsList settings;
    private String search = "";
    /**
     * stale is set from widget callbacks and the rebuild runs on the next tick, not inside the
     * callback that is still handling the click. armed gates the menu key from closing the screen.
     */
    private boolean stale, armed;
    private int openTicks;
    // Lets the general page's Strength slider flip the preset to Custom without
    // rebuilding the page.
    private CycleButton<Preset> presetButton;

    public TactileScreen(Screen parent) {
        super(Component.translatable("tactile.title.settings"));
        this.parent = parent;
        // Without a parent, the key that opened the screen may still be held.
        this.armed = parent != null;
        this.categories = TactileOptions.categories(Tactile.config);
    }

    @Override
    protected void init() {
        int listWidth = Math.min(this.width - 16, 500);
        int listLeft = (this.width - listWidth) / 2;
        int listHeight = this.height - LIST_TOP - FOOTER;
        // For example, a 300-wide screen gives listWidth 284 and navWidth 113; wide screens cap
        // these at 500 and 136.
        int navWidth = Math.min(136, listWidth * 2 / 5);

        // Keep the scroll across re-inits and drop the old page's widget refs
        // before the fills below set them again.
        if (settings != null && !settings.children().isEmpty() && search.isBlank()) {
            pageScroll = settings.scrollAmount();
        }
        // Cleared so the Strength slider never updates a button from a page that has been rebuilt
        // away. general() sets it again.
        presetButton = null;
        this.searchBox = addRenderableWidget(new EditBox(font, this.width / 2 - 100, 24, 200, 18,
                Component.translatable("tactile.search.hint")));
        searchBox.setHint(Component.translatable("tactile.search.hint").withStyle(ChatFormatting.DARK_GRAY));
        searchBox.setMaxLength(40);
        // The value is restored before the responder is attached, because setting it fires the
        // responder, which would rebuild a settings list that does not exist yet on the first
        // init.
        searchBox.setValue(search);
        searchBox.setResponder(text -> {
            search = text;
            // Zeroed first because fillSettings stores the current scroll as pageScroll and then
            // restores it, so without this the results would open at the old page's offset.
            settings.setScrollAmount(0);
            fillSettings();
        });

        this.nav = new NavList(minecraft, navWidth, listHeight, listLeft, LIST_TOP);
        nav.add(GENERAL, Component.translatable("tactile.page.general"));
        for (var c : categories) {
            nav.add(c.id(), Component.translatable("tactile.category." + c.id()));
        }
        addRenderableWidget(nav);

        this.settings = new SettingsList(minecraft, listWidth - navWidth - GAP, listHeight,
                listLeft + navWidth + GAP, LIST_TOP);
        addRenderableWidget(settings);
        fillSettings();

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(this.width / 2 - 100, this.height - 26, 200, 20).build());
    }

    @Override
    public void tick() {
        if (stale) {
            fillSettings();
        }
        // Arm the close key after a grace period, even if its release was never seen.
        if (!armed && ++openTicks > 20) {
            armed = true;
        }
    }

    /** Show a page in the settings pane, clearing any search. */
    private void open(String id) {
        page = id;
        // Same reason as in the search responder: fillSettings saves the current scroll and
        // restores it, so zeroing it here makes the new page open at the top.
        settings.setScrollAmount(0);
        if (search.isEmpty()) {
            fillSettings();
        } else {
            // Clearing the box fires the responder, which rebuilds the pane, so fillSettings is
            // not called here as well.
            searchBox.setValue("");
        }
    }

    /** Rebuilds the settings pane for the current search or page. */
    private void fillSettings() {
        this.stale = false;
        if (!settings.children().isEmpty()) {
            pageScroll = settings.scrollAmount();
        }
        settings.clear();
        // A query of only spaces counts as empty and shows the page.
        String query = search.trim().toLowerCase(Locale.ROOT);
        if (!query.isEmpty()) {
            List<Row> found = new ArrayList<>();
            for (var c : categories) {
                Component where = Component.translatable("tactile.category." + c.id());
                for (var t : c.toggles()) {
                    // The category name is part of the text searched, so typing a category name
                    // returns all of its toggles.
                    String haystack = (name(t).getString() + " " + description(t).getString() + " "
                            + where.getString()).toLowerCase(Locale.ROOT);
                    if (haystack.contains(query)) {
                        found.add(toggleRow(t, where));
                    }
                }
            }
            // The subtitle picks the "none" text for zero hits and passes the hit count to either
            // key.
            settings.add(new HeaderRow(Component.translatable("tactile.search.results"),
                    () -> Component.translatable(found.isEmpty() ? "tactile.search.none" : "tactile.search.count",
                            found.size()), List.of()));
            found.forEach(settings::add);
        } else {
            // page is static and outlives the screen, so it may name a category that is no longer
            // in the list.
            if (!page.equals(GENERAL) && categories.stream().noneMatch(c -> c.id().equals(page))) {
                page = GENERAL; // an unknown page falls back to General
            }
            if (page.equals(GENERAL)) {
                general();
            } else {
                // Cannot throw, because the check above guarantees a match.
                var c = categories.stream().filter(cat -> cat.id().equals(page)).findFirst().orElseThrow();
                Button allOn = Button.builder(Component.translatable("tactile.all_on"), b -> setAll(c, true))
                        .size(44, 20).build();
                Button allOff = Button.builder(Component.translatable("tactile.all_off"), b -> setAll(c, false))
                        .size(44, 20).build();
                // Disabled while the mod is off, like the toggles themselves.
                allOn.active = allOff.active = Tactile.config.enabled;
                settings.add(new HeaderRow(Component.translatable("tactile.category." + c.id()),
                        () -> Component.translatable("tactile.count",
                                c.toggles().stream().filter(t -> t.get().getAsBoolean()).count(), c.toggles().size()),
                        List.of(allOn, allOff)));
                c.toggles().forEach(t -> settings.add(toggleRow(t, null)));
            }
        }
        settings.setScrollAmount(pageScroll);
    }

    private void setAll(Category c, boolean on) {
        for (var t : c.toggles()) {
            t.set().accept(on);
        }
        // Rebuilt on the next tick so each toggle button shows its new value.
        stale = true;
    }

    private static Component name(Toggle t) {
        return Component.translatable("tactile.option." + t.key());
    }

    private static Component description(Toggle t) {
        return Component.translatable("tactile.option." + t.key() + ".desc");
    }

    /** @param where the breadcrumb, only present on a search hit. */
    private Row toggleRow(Toggle t, Component where) {
        // Shows only ON/OFF; the row carries the name.
        CycleButton<Boolean> toggle = CycleButton.onOffBuilder(t.get().getAsBoolean())
                .displayOnlyValue()
                .create(0, 0, 50, 20, name(t), (b, v) -> t.set().accept(v));
        // Toggles are inert while the mod is switched off.
        toggle.active = Tactile.config.enabled;
        // The 50 matches the toggle's width, so the text stops short of the control.
        return new SettingRow(name(t), description(t), where, toggle, settings.textWidth(50));
    }

    private void general() {
        TactileConfig config = Tactile.config;

        settings.add(new HeaderRow(Component.translatable("tactile.page.general"),
                () -> Component.translatable("tactile.general.sub"), List.of()));

        CycleButton<Boolean> enabled = CycleButton.onOffBuilder(config.enabled)
                .displayOnlyValue()
                .create(0, 0, 50, 20, Component.translatable("tactile.general.master"), (b, v) -> {
                    config.enabled = v;
                    stale = true; // the other rows are inert now, say so
                });
        settings.add(new SettingRow(Component.translatable("tactile.general.master"),
                Component.translatable("tactile.general.master.desc"), null, enabled, settings.textWidth(50)));

        CycleButton<Preset> preset = CycleButton.builder(
                        p -> Component.translatable("tactile.preset." + p.name().toLowerCase(Locale.ROOT)),
                        TactileOptions.preset(config))
                .withValues(List.of(Preset.values()))
                .displayOnlyValue()
                .create(0, 0, settings.wide(), 20, Component.translatable("tactile.preset"), (b, p) -> {
                    TactileOptions.apply(p, config);
                    stale = true; // the sliders must follow the preset
                });
        // Kept so the Strength slider can switch it to Custom without rebuilding the page.
        this.presetButton = preset;
        settings.add(new SettingRow(Component.translatable("tactile.preset"),
                Component.translatable("tactile.preset.tip"), null, preset, settings.textWidth(settings.wide())));

        // Both sliders take the width of the preset and key buttons, so the controls
        // stay one aligned column.
        settings.add(new SettingRow(Component.translatable("tactile.general.strength"),
                Component.translatable("tactile.general.strength.desc"), null,
                new PercentSlider(Component.translatable("tactile.general.strength"), settings.wide(),
                        (Tactile.intensity() - 0.3) / 1.7, v -> {
                            config.intensity = (float) (0.3 + v * 1.7);
                            // Any strength change makes the preset Custom, both in the config and
                            // on the visible button.
                            config.preset = Preset.CUSTOM.name();
                            if (presetButton != null) {
                                presetButton.setValue(Preset.CUSTOM);
                            }
                        }, v -> (int) Math.round((0.3 + v * 1.7) * 100)),
                settings.textWidth(settings.wide())));
        settings.add(new SettingRow(Component.translatable("tactile.general.volume"),
                Component.translatable("tactile.general.volume.desc"), null,
                new PercentSlider(Component.translatable("tactile.general.volume"), settings.wide(),
                        Tactile.soundVolume() / 2.0, v -> config.soundVolume = (float) (v * 2.0),
                        v -> (int) Math.round(v * 200)),
                settings.textWidth(settings.wide())));

        // Rebinding happens on the stock key-binding screen.
        Button key = Button.builder(
                Tactile.menuKey == null ? Component.literal("?") : Tactile.menuKey.getTranslatedKeyMessage(),
                        b -> minecraft.gui.setScreen(new KeyBindsScreen(this, minecraft.options)))
                .size(settings.wide(), 20).build();
        settings.add(new SettingRow(Component.translatable("tactile.general.key"),
                Component.translatable("tactile.general.key.desc"), null,
                key, settings.textWidth(settings.wide())));
    }

    /** A slider that shows its value as a percent and narrates with its own name. */
    private static final class PercentSlider extends AbstractSliderButton {
        private final Component name;
        private final java.util.function.DoubleConsumer apply;
        private final java.util.function.DoubleToIntFunction percent;

        PercentSlider(Component name, int width, double value, java.util.function.DoubleConsumer apply,
                java.util.function.DoubleToIntFunction percent) {
            // Clamped to 0..1, because a stored value outside the slider's range would map to a
            // position off the track.
            super(0, 0, width, 20, CommonComponents.EMPTY, Math.max(0, Math.min(1, value)));
            this.name = name;
            this.apply = apply;
            this.percent = percent;
            // The super constructor runs before percent is assigned, so the real label can only be
            // set here.
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.literal(percent.applyAsInt(value) + "%"));
        }

        @Override
        protected void applyValue() {
            apply.accept(this.value);
        }

        @Override
        protected MutableComponent createNarrationMessage() {
            // The visible message is only the percent, so the name is added for narration.
            return Component.translatable("gui.narrate.slider", Component.empty().append(name).append(": ").append(getMessage()));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.centeredText(font, title, this.width / 2, 9, WHITE);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) {
            return true; // already handled by the screen or a focused widget
        }
        // super runs first, so focused widgets and Escape get the key before the menu key check.
        if (armed && !searchBox.isFocused() && Tactile.menuKey != null && Tactile.menuKey.matches(event)) {
            // The menu key closes the screen again, once armed and not while typing
            // in the search box.
            Tactile.menuClosedByKey();
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        if (Tactile.menuKey != null && Tactile.menuKey.matches(event)) {
            armed = true;
        }
        return super.keyReleased(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        if (Tactile.menuKey != null && Tactile.menuKey.matchesMouse(event)) {
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(parent);
    }

    @Override
    public void removed() {
        // The search list's scroll is not kept as the page scroll.
        if (settings != null && search.isBlank()) {
            pageScroll = settings.scrollAmount();
        }
        // The config is saved whenever the screen goes away, however it was closed.
        Tactile.config.save();
        // Refresh chat heads with the saved settings.
        com.jaltator.chat.ChatHeads.refresh();
    }

    /** Right column: rows at variable heights (two-line descriptions), one scroll bar. */
    private final class SettingsList extends ContainerObjectSelectionList<Row> {
        SettingsList(Minecraft mc, int width, int height, int left, int top) {
            // 30 is only a default. add passes each row's own height.
            super(mc, width, height, top, 30);
            this.centerListVertically = false;
            updateSizeAndPosition(width, height, left, top);
        }

        void add(Row row) {
            addEntry(row, row.height(font));
        }

        void clear() {
            clearEntries();
        }

        /** Width for the wider controls: a third of the row, kept between 50 and 110. */
        int wide() {
            // For example, a row width of 240 gives 80, and a row width of 400 is capped at 110.
            return Math.max(50, Math.min(110, getRowWidth() / 3));
        }

        /** What is left for a row's name and description beside a control of this width. */
        int textWidth(int controlWidth) {
            // 4 and 8 are the gaps around the control. A row width of 200 with a 50-wide control
            // leaves 138.
            return getRowWidth() - 4 - controlWidth - 8;
        }

        @Override
        public int getRowWidth() {
            // 6 is the left inset and 12 keeps rows clear of the scroll bar.
            return width - 6 - 12;
        }

        @Override
        public int getRowLeft() {
            return getX() + 6;
        }

        @Override
        protected int scrollBarX() {
            return getRight() - 6;
        }
    }

    /** Left column: one nav button per page. An outline marks the open page. */
    private final class NavList extends ContainerObjectSelectionList<NavList.Entry> {
        NavList(Minecraft mc, int width, int height, int left, int top) {
            super(mc, width, height, top, 24);
            this.centerListVertically = false;
            updateSizeAndPosition(width, height, left, top);
        }

        void add(String id, Component label) {
            addEntry(new Entry(id, label));
        }

        @Override
        public int getRowWidth() {
            return width - 6 - 10;
        }

        @Override
        public int getRowLeft() {
            return getX() + 4;
        }

        @Override
        protected int scrollBarX() {
            return getRight() - 6;
        }

        private final class Entry extends ContainerObjectSelectionList.Entry<Entry> {
            private final String id;
            private final Button button;

            Entry(String id, Component label) {
                this.id = id;
                // The width is a placeholder; extractContent sets the real width from the row on
                // every frame.
                this.button = Button.builder(label, b -> open(id)).size(10, 20).build();
            }

            @Override
            public void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered,
                                       float partialTick) {
                this.button.setPosition(getContentX(), getContentY());
                this.button.setWidth(getContentWidth());
                this.button.extractRenderState(g, mouseX, mouseY, partialTick);
                // While a search is live no page is "the" page, so none look selected.
                if (search.isBlank() && page.equals(id)) {
                    // Height 22 is the 20-pixel button plus one pixel above and below.
                    g.outline(this.button.getX() - 1, this.button.getY() - 1, this.button.getWidth() + 2, 22, WHITE);
                }
            }

            @Override
            public List<? extends GuiEventListener> children() {
                return List.of(button);
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return List.of(button);
            }
        }
    }

    private abstract static class Row extends ContainerObjectSelectionList.Entry<Row> {
        final List<AbstractWidget> widgets;

        Row(List<? extends AbstractWidget> widgets) {
            this.widgets = List.copyOf(widgets);
        }

        abstract int height(net.minecraft.client.gui.Font font);

        @Override
        public List<? extends GuiEventListener> children() {
            return widgets;
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return widgets;
        }
    }

    /** Title, one muted line of live detail, and the page's bulk buttons. */
    private final class HeaderRow extends Row {
        private final Component title;
        private final Supplier<Component> subtitle;

        HeaderRow(Component title, Supplier<Component> subtitle, List<Button> buttons) {
            super(buttons);
            this.title = title.copy().withStyle(ChatFormatting.BOLD);
            this.subtitle = subtitle;
        }

        @Override
        int height(net.minecraft.client.gui.Font font) {
            return 32;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered,
                                   float partialTick) {
            g.text(font, title, getContentX(), getContentY() + 2, WHITE);
            g.text(font, subtitle.get(), getContentX(), getContentY() + 14, GREY);
            int x = getContentRight();
            // Laid out right to left from the content edge with 4-pixel gaps, so the last button
            // sits at the far right.
            for (int i = widgets.size() - 1; i >= 0; i--) {
                AbstractWidget w = widgets.get(i);
                x -= w.getWidth();
                w.setPosition(x, getContentY() + 2);
                w.extractRenderState(g, mouseX, mouseY, partialTick);
                x -= 4;
            }
            g.fill(getContentX(), getContentBottom() - 1, getContentRight(), getContentBottom(), 0x50FFFFFF);
        }
    }

    /** Control top-aligned, name beside breadcrumb above a two-line description. */
    private final class SettingRow extends Row {
        private final Component name;
        private final Component where;
        private final List<FormattedCharSequence> lines;
        private final AbstractWidget control;
        private final Component tip;

        /** @param textWidth what the text columns may use, from {@link SettingsList#textWidth}. */
        SettingRow(Component name, Component description, Component where,
                   AbstractWidget control, int textWidth) {
            super(List.of(control));
            // A name too wide is cut with an ellipsis and the full name goes in the
            // tooltip, so the name never wraps.
            String full = name.getString();
            boolean clipped = font.width(full) > textWidth;
            this.name = clipped
                    ? Component.literal(font.plainSubstrByWidth(full, textWidth - font.width("...")) + "...")
                    : name;
            // The breadcrumb is dropped when the name was cut or when the name and breadcrumb
            // together would not fit on one line.
            this.where = where == null || clipped
                    || font.width(full) + GAP + font.width(where) > textWidth
                    ? null : where;
            this.control = control;
            // Only the first sentence of the description shows in the row.
            String text = description.getString();
            String first = text;
            int cut = text.indexOf(". ");
            // cut > 0 ignores ". " at the very start. The period is kept: "Buzz on hit. Also
            // more." becomes "Buzz on hit."
            if (cut > 0) {
                first = text.substring(0, cut + 1);
            }
            var wrapped = font.split(Component.literal(first), textWidth);
            if (wrapped.size() > 2) {
                // Two lines at most: a longer first sentence ends in an ellipsis and
                // the tooltip holds the full text.
                first = font.plainSubstrByWidth(first, textWidth * 2 - 40) + "...";
                wrapped = font.split(Component.literal(first), textWidth);
                if (wrapped.size() > 2) {
                    wrapped = wrapped.subList(0, 2);
                }
            }
            this.lines = wrapped;
            // Show the full text wherever the row had to drop any of it, and only that.
            this.tip = first.equals(text) && !clipped ? null
                    : clipped ? Component.empty().append(name).append("\n").append(description) : description;
            if (tip != null) {
                control.setTooltip(Tooltip.create(tip));
            }
        }

        @Override
        int height(net.minecraft.client.gui.Font font) {
            // 4 above and 5 below, around the taller of the 20-pixel control and the text. Two
            // lines give 4 + 30 + 5 = 39; no lines give 29.
            return 4 + Math.max(20, 12 + lines.size() * 9) + 5;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor g, int mouseX, int mouseY, boolean hovered,
                                   float partialTick) {
            if (hovered) {
                g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight() - 1, 0x18FFFFFF);
            }
            int x = getContentX(), y = getContentY() + 1;
            // The name dims when its control is disabled.
            g.text(font, name, x, y, control.active ? WHITE : GREY);
            if (where != null) {
                g.text(font, where, x + font.width(name) + GAP, y, DIM);
            }
            for (int i = 0; i < lines.size(); i++) {
                g.text(font, lines.get(i), x, y + 12 + i * 9, GREY);
            }
            control.setPosition(getContentRight() - control.getWidth(), getContentY());
            control.extractRenderState(g, mouseX, mouseY, partialTick);
            // Hovering the row shows the tip too, but not over the control itself,
            // which already shows its own tooltip.
            if (hovered && tip != null && !control.isHovered()) {
                // Wrapped at 170 pixels so long descriptions stay narrow.
                g.setTooltipForNextFrame(font, font.split(tip, 170), mouseX, mouseY);
            }
        }
    }
}
