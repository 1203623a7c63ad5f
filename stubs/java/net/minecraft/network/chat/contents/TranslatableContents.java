// Stand-in for Minecraft's translatable contents: a language key and its arguments, formatted from the language table.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public final class TranslatableContents implements ComponentContents {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        String format = Language.getInstance().getOrDefault(key);
        Matcher m = ARG.matcher(format);
        int at = 0;
        int next = 0;
        Optional<T> result = Optional.empty();
        while (result.isEmpty() && m.find()) {
            result = text(consumer, style, format.substring(at, m.start()));
            at = m.end();
            if (result.isEmpty()) {
                result = m.group(2).equals("%") ? consumer.accept(style, "%")
                        : arg(m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++, consumer, style);
            }
        }
        return result.isPresent() ? result : text(consumer, style, format.substring(at));
    }

    private <T> Optional<T> arg(int index, FormattedText.StyledContentConsumer<T> consumer, Style style) {
        // An argument index outside the array is skipped here and the rest is still formatted,
        // while Minecraft treats such a format as invalid and shows the whole string unformatted.
        if (index < 0 || index >= args.length) {
            return Optional.empty();
        }
        return args[index] instanceof Component c ? c.visit(consumer, style) : text(consumer, style, String.valueOf(args[index]));
    }

    private static <T> Optional<T> text(FormattedText.StyledContentConsumer<T> consumer, Style style, String text) {
        return text.isEmpty() ? Optional.empty() : consumer.accept(style, text);
    }
}
