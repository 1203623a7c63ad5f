package com.jaltator.shatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.TestGame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class BrokenGearCommandTest {
	@Test
	void operatorsGetAToolWithOneUseLeftOthersAreRefusedAndOtherCommandsGoOn() {
		Minecraft mc = TestGame.world();
		type(mc, "/give broken tool");
		TestGame.run(mc, 1);
		ItemStack tool = mc.player.getInventory().getItem(0);
		assertTrue(tool.getMaxDamage() > 1);
		tool.hurtAndBreak(1, mc.player, EquipmentSlot.MAINHAND);
		assertTrue(tool.isEmpty(), "one use was left");
		assertEquals("tactile.command.gave", lastMessageKey(mc));

		type(mc, "/give diamond 1");
		assertEquals(List.of("give diamond 1"), mc.getConnection().sentCommands());

		mc = TestGame.world();
		mc.setSingleplayerServer(new IntegratedServer(mc, false));
		type(mc, "/give broken tool");
		TestGame.run(mc, 1);
		assertTrue(mc.player.getInventory().getItem(0).isEmpty());
		assertEquals("tactile.command.cheats", lastMessageKey(mc));
		assertTrue(mc.getConnection().sentCommands().isEmpty());
	}

	/** Opens the chat, types the line and presses Enter. */
	static void type(Minecraft mc, String line) {
		mc.gui.setScreen(new ChatScreen("", false));
		mc.gui.type(line);
		mc.gui.keyPress(257);
	}

	private static String lastMessageKey(Minecraft mc) {
		List<Component> messages = mc.gui.hud.getChat().messages();
		return ((TranslatableContents) messages.get(messages.size() - 1).getContents()).getKey();
	}
}
