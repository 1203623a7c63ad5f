// Stand-in for Minecraft's font: fixed glyph widths, with measuring, cutting and word-wrapping of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /** Advance of one glyph in pixels, the gap after it included. */
    static int glyphWidth(int codePoint) {
        if (codePoint == ' ') return 4;
        if ("!,.:;|i'".indexOf(codePoint) >= 0) return 2;
        if ("l`".indexOf(codePoint) >= 0) return 3;
        if ("It[]".indexOf(codePoint) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(codePoint) >= 0) return 5;
        if ("@~".indexOf(codePoint) >= 0) return 7;
        return 6;
    }

    public int width(String text) {
        return text.codePoints().map(Font::glyphWidth).sum();
    }

    public int width(FormattedText text) {
        int[] sum = {0};
        text.visit((style, piece) -> {
            sum[0] += width(piece) + (style.isBold() ? piece.codePointCount(0, piece.length()) : 0);
            return Optional.empty();
        }, Style.EMPTY);
        return sum[0];
    }

    /** The longest start of the text no wider than maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int used = 0;
        int end = 0;
        while (end < text.length()) {
            int cp = text.codePointAt(end);
            if (used + glyphWidth(cp) > maxWidth) break;
            used += glyphWidth(cp);
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }

    /** Word-wraps the text into lines no wider than maxWidth; a newline always breaks. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= maxWidth) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(line(line));
                }
                // A word wider than a whole line is cut wherever it must be.
                while (width(word) > maxWidth) {
                    String part = plainSubstrByWidth(word, maxWidth);
                    if (part.isEmpty()) part = word.substring(0, Character.charCount(word.codePointAt(0)));
                    lines.add(line(part));
                    word = word.substring(part.length());
                }
                line = word;
            }
            lines.add(line(line));
        }
        return lines;
    }

    private static FormattedCharSequence line(String text) {
        return () -> text;
    }
}
