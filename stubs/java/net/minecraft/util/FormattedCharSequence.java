// Stand-in for Minecraft's formatted character sequence: one line of laid-out text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String getString();
}
