/*
 * Checks that chat lines from players on the tab list get a head sprite in place of their name,
 * that lines from others stay plain, and that the chatNames and chatHeads settings take effect
 * after ChatHeads.refresh rewraps the chat from its kept messages. The lines are read back as
 * plain strings, in which the sprite shows as "[head]".
 */
package com.jaltator.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.junit.jupiter.api.Test;

class ChatHeadsTest {
	@Test
	void tabListSendersGetAHeadAndSettingsRewrapTheChat() {
		Minecraft mc = TestGame.world();
		// Only Alex is added to the tab list; Bob is not, which is why his line stays unchanged.
		mc.getConnection().addPlayer(new GameProfile(UUID.randomUUID(), "Alex"));
		ChatComponent chat = mc.gui.hud.getChat();
		// One translated chat.type.text message and one literal "<Alex> hi" line: both forms of
		// the sender are recognised.
		mc.getChatListener().handleSystemMessage(Component.translatable("chat.type.text", Component.literal("Alex"), Component.literal("hi")), false);
		mc.getChatListener().handleSystemMessage(Component.literal("<Alex> hi"), false);
		mc.getChatListener().handleSystemMessage(Component.literal("<Bob> hi"), false);
		TestGame.run(mc, 1);
		// The player sprite reads "[head]" in the line's plain text.
		assertEquals(List.of("[head] hi", "[head] hi", "<Bob> hi"), lastLines(chat));

		// As the settings screen does on close: the chat is wrapped again from the kept messages.
		Tactile.config.screens.chatNames = true;
		ChatHeads.refresh();
		// With chatNames on, the sender's name follows the head.
		assertEquals(List.of("[head] Alex hi", "[head] Alex hi", "<Bob> hi"), lastLines(chat));

		Tactile.config.screens.chatHeads = false;
		ChatHeads.refresh();
		// With chatHeads off, both of Alex's lines go back to vanilla's "<Alex> hi" form.
		assertEquals(List.of("<Alex> hi", "<Alex> hi", "<Bob> hi"), lastLines(chat));
	}

	private static List<String> lastLines(ChatComponent chat) {
		List<FormattedCharSequence> lines = chat.lines();
		// The three newest wrapped lines, oldest first, which here is the order the messages were
		// sent.
		return lines.subList(lines.size() - 3, lines.size()).stream().map(FormattedCharSequence::getString).toList();
	}
}
