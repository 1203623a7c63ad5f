/*
 * Checks which death lines reach the chat when the player dies while another player's death is
 * announced. die records the chat's size, kills the player, waits for the DeathScreen, injects a
 * generic death message naming Alex, and returns only the lines added after the recorded size.
 * With hideOwnDeath on, only Alex's line arrives; with it off, the player's own line comes first.
 */
package com.jaltator.death;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class OwnDeathLineTest {
	@Test
	void ownDeathMessageStaysOutOfTheChatWhileOthersDeathsShow() {
		Minecraft mc = TestGame.world();
		TestGame.run(mc, 2);
		// The local player is named "Player", so "Alex died" is the injected message and the
		// server's line about our own death is absent.
		assertEquals(List.of("Alex died"), die(mc), "the server's word of our death is kept out, Alex's shows");

		// A respawn is needed before the second run because die asserts that a DeathScreen opens.
		mc.player.respawn();
		TestGame.run(mc, 2);
		Tactile.config.screens.hideOwnDeath = false;
		assertEquals(List.of("Player died", "Alex died"), die(mc), "switched off, our own death is told too");
	}

	/** The player dies while another player dies too; the death lines the chat got meanwhile. */
	private static List<String> die(Minecraft mc) {
		int before = mc.gui.hud.getChat().messages().size();
		mc.player.setHealth(0); // the server: no health left
		TestGame.run(mc, 2);
		assertInstanceOf(DeathScreen.class, mc.gui.screen());
		mc.getChatListener().handleSystemMessage(Component.translatable("death.attack.generic", Component.literal("Alex")), false);
		List<Component> messages = mc.gui.hud.getChat().messages();
		// The sublist starts at the size recorded before the death, so older chat lines are left
		// out.
		return messages.subList(before, messages.size()).stream().map(Component::getString).toList();
	}
}
