// Stand-in for Minecraft's key event: a key code, its scan code and the held modifiers.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
