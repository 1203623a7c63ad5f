/*
 * Types /cow rare into the chat and checks that exactly one cow appears three blocks in front of
 * the player, with the rare variant's index. The chat shows a translated spawned message naming
 * the palette, and no command goes to the server connection.
 */
package com.jaltator.animals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.TestGame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.cow.Cow;

import org.junit.jupiter.api.Test;

class RareCommandsTest {
	@Test
	void cowRareSpawnsARareCowThreeBlocksAhead() {
		Minecraft mc = TestGame.world();
		TestGame.type(mc, "/cow rare");
		TestGame.run(mc, 1);

		// The fresh test world holds no cows, so any cow found here came from the command.
		List<Entity> cows = mc.level.entitiesForRendering().stream().filter(e -> e instanceof Cow).toList();
		assertEquals(1, cows.size());
		Entity cow = cows.get(0);
		// The player looks along +z from (0.5, 64, 0.5).
		assertEquals(0.5, cow.getX(), 1e-6);
		assertEquals(64.0, cow.getY(), 1e-6);
		// The player stands at z 0.5 with yaw 0 and looks along +z, so three blocks ahead is z 3.5
		// with x unchanged.
		assertEquals(3.5, cow.getZ(), 1e-6);
		// FarmVariants gives the rare palette index 14, which the chat message names as bluebell.
		assertEquals(14, FarmVariants.variantOf(cow.getUUID()), "the rare palette's variant");

		TranslatableContents spawned = TestGame.lastMessage(mc);
		assertEquals("tactile.command.spawned", spawned.getKey());
		assertEquals("bluebell", spawned.getArgs()[0]);
		// The command is handled on the client: the connection's sent-command list stays empty.
		assertTrue(mc.getConnection().sentCommands().isEmpty());
	}
}
