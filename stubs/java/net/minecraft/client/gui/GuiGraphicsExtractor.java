// Stand-in for Minecraft's GUI draw list: records each fill, outline, text, sprite, blit and tooltip of a frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One recorded draw, in screen pixels after the pose; text is the words drawn or the sprite's name. */
    public record Draw(String kind, int x1, int y1, int x2, int y2, int color, String text) {
        @Override
        public String toString() {
            return String.format("%-7s %4d,%-4d %4d,%-4d #%08X %s", kind, x1, y1, x2, y2, color, text);
        }
    }

    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Draw> draws = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<Draw> draws() {
        return draws;
    }

    /** The frame as text, one draw a line. */
    public String print() {
        StringBuilder out = new StringBuilder();
        draws.forEach(d -> out.append(d).append('\n'));
        return out.toString();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, color, "");
    }

    public void outline(int x, int y, int width, int height, int color) {
        record("outline", x, y, x + width, y + height, color, "");
    }

    public void blitSprite(String sprite, int x, int y, int width, int height, int color) {
        record("sprite", x, y, x + width, y + height, color, sprite);
    }

    public void blit(String texture, int x, int y, int width, int height, int color) {
        record("blit", x, y, x + width, y + height, color, texture);
    }

    public int text(Font font, Component text, int x, int y, int color) {
        return text(font, text, x, y, color, true);
    }

    /**
     * The shadow flag is ignored here, while the game draws a darker copy of the text one pixel
     * down and to the right when it is set.
     */
    public int text(Font font, Component text, int x, int y, int color, boolean shadow) {
        int w = font.width(text);
        record("text", x, y, x + w, y + font.lineHeight, color, text.getString());
        return x + w;
    }

    public int text(Font font, FormattedCharSequence text, int x, int y, int color) {
        int w = font.width(text.getString());
        record("text", x, y, x + w, y + font.lineHeight, color, text.getString());
        return x + w;
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int width, int color, boolean shadow) {
        for (FormattedCharSequence line : font.split(text, width)) {
            text(font, line, x, y, color);
            y += font.lineHeight;
        }
    }

    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        StringBuilder text = new StringBuilder();
        int w = 0;
        for (FormattedCharSequence line : lines) {
            text.append(text.length() == 0 ? "" : "\n").append(line.getString());
            w = Math.max(w, font.width(line.getString()));
        }
        // The tooltip is recorded at a fixed offset from the point even where it runs off the
        // screen, whereas the game moves a tooltip so that it stays on screen.
        record("tooltip", x + 12, y - 12, x + 12 + w, y - 12 + lines.size() * (font.lineHeight + 1), 0xFFFFFFFF, text.toString());
    }

    private void record(String kind, int x1, int y1, int x2, int y2, int color, String text) {
        // A fully transparent draw shows nothing, so it is not part of the frame.
        if ((color >>> 24) == 0) {
            return;
        }
        Vector2f a = pose.transformPosition(new Vector2f(x1, y1));
        Vector2f b = pose.transformPosition(new Vector2f(x2, y2));
        draws.add(new Draw(kind, Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y)), color, text));
    }
}
