// Stand-in for Minecraft's character event: one typed character.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
