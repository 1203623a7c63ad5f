// Stand-in for Minecraft's chat formatting codes: the colours and styles a component can take.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY(0x555555),
    RED(0xFF5555),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    public Integer getColor() {
        return color;
    }
}
