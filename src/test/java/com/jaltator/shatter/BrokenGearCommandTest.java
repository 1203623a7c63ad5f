/*
 * Types /give broken tool into chat and checks the mod's handling. In a plain test world it gives
 * a tool with one use left and a gave message, while another /give is sent on to the server
 * unchanged. In a world with a new IntegratedServer it gives nothing, answers with the cheats
 * message and sends nothing.
 */
package com.jaltator.shatter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.TestGame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class BrokenGearCommandTest {
	@Test
	void operatorsGetAToolWithOneUseLeftOthersAreRefusedAndOtherCommandsGoOn() {
		Minecraft mc = TestGame.world();
		TestGame.type(mc, "/give broken tool");
		TestGame.run(mc, 1);
		ItemStack tool = mc.player.getInventory().getItem(0);
		assertTrue(tool.getMaxDamage() > 1);
		// One point of damage empties the stack, proving its damage stood one below its maximum.
		tool.hurtAndBreak(1, mc.player, EquipmentSlot.MAINHAND);
		assertTrue(tool.isEmpty(), "one use was left");
		assertEquals("tactile.command.gave", TestGame.lastMessage(mc).getKey());

		TestGame.type(mc, "/give diamond 1");
		assertEquals(List.of("give diamond 1"), mc.getConnection().sentCommands());

		mc = TestGame.world();
		mc.setSingleplayerServer(new IntegratedServer(mc, false));
		TestGame.type(mc, "/give broken tool");
		TestGame.run(mc, 1);
		assertTrue(mc.player.getInventory().getItem(0).isEmpty());
		assertEquals("tactile.command.cheats", TestGame.lastMessage(mc).getKey());
		assertTrue(mc.getConnection().sentCommands().isEmpty());
	}
}
