// Stand-in for Minecraft's text style: colour, boldness, click and hover events and the shift-click insertion.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    /**
     * An RGB number here, where the game keeps a TextColor object.
     */
    private final Integer color;
    private final Boolean bold;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final String insertion;

    private Style(Integer color, Boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent, String insertion) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.insertion = insertion;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, event, hoverEvent, insertion);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, clickEvent, event, insertion);
    }

    public Style withInsertion(String text) {
        return new Style(color, bold, clickEvent, hoverEvent, text);
    }

    /**
     * Any format that is not a colour turns bold on here, italic and reset included; the game sets
     * the matching flag, and reset gives the empty style.
     */
    public Style applyFormat(ChatFormatting format) {
        return format.isColor()
                ? new Style(format.getColor(), bold, clickEvent, hoverEvent, insertion)
                : new Style(color, true, clickEvent, hoverEvent, insertion);
    }

    /** This style with whatever it leaves unset taken from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                clickEvent != null ? clickEvent : parent.clickEvent, hoverEvent != null ? hoverEvent : parent.hoverEvent,
                insertion != null ? insertion : parent.insertion);
    }
}
