// Stand-in for Minecraft's component contents: what a component itself says, before its siblings.
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);
}
