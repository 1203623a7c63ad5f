// Stand-in for Minecraft's click event: what clicking a piece of chat text does.
package net.minecraft.network.chat;

public interface ClickEvent {
    record SuggestCommand(String command) implements ClickEvent {
    }
}
