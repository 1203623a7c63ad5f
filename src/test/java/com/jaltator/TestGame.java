package com.jaltator;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.loader.impl.launch.GameHooks;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Starts the game stand-in with the mod once per test run, and gives each test a fresh small world. */
public final class TestGame {
	private static Minecraft minecraft;

	private TestGame() {}

	/** The running client, with the mod started through the loader (Fabric unless told Forge). */
	public static Minecraft start() {
		if (minecraft == null) {
			minecraft = new Minecraft();
			GameHooks.startMods(minecraft);
		}
		return minecraft;
	}

	/**
	 * A fresh level of grass over stone (floor at y 63) with the player standing at (0.5, 64, 0.5),
	 * an integrated server, no screen open, first-person view, no sounds recorded yet, and the config back at its defaults.
	 */
	public static Minecraft world() {
		Minecraft mc = start();
		Tactile.config = new TactileConfig();
		mc.options.setCameraType(CameraType.FIRST_PERSON);
		mc.disconnect();
		mc.getSoundManager().played().clear();
		ClientLevel level = new ClientLevel(mc);
		for (int x = -16; x <= 16; x++) {
			for (int z = -16; z <= 16; z++) {
				for (int y = 58; y < 63; y++) put(level, x, y, z, Blocks.STONE);
				put(level, x, 63, z, Blocks.GRASS_BLOCK);
			}
		}
		LocalPlayer player = new LocalPlayer(mc, level,
			new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
		player.snapTo(0.5, 64.0, 0.5, 0.0f, 0.0f);
		mc.joinLevel(level, player);
		mc.setSingleplayerServer(new IntegratedServer(mc, true));
		return mc;
	}

	/** Sets a block in the level. */
	public static void put(ClientLevel level, int x, int y, int z, Block block) {
		level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
	}

	/** Runs client ticks, each followed by a frame. */
	public static void run(Minecraft mc, int ticks) {
		for (int i = 0; i < ticks; i++) {
			mc.tick();
			mc.renderFrame(0.5f);
		}
	}

	/** Opens the chat, types the line and presses Enter. */
	public static void type(Minecraft mc, String line) {
		mc.gui.setScreen(new ChatScreen("", false));
		mc.gui.type(line);
		mc.gui.keyPress(257);
	}

	/** The chat's newest message, a translated one. */
	public static TranslatableContents lastMessage(Minecraft mc) {
		List<Component> messages = mc.gui.hud.getChat().messages();
		return (TranslatableContents) messages.get(messages.size() - 1).getContents();
	}
}
