/*
 * Intercepts a typed command and, when it reads "give broken armor" or "give broken tool", gives
 * the player a random item from that kind's item tags with one durability left. handle normalises
 * the text and picks the tag list; give captures the client player's UUID, then queues the work on
 * the integrated server thread. There the player is looked up again, gamemaster permission is
 * checked, the tags' items are pooled and the chosen stack goes into the inventory.
 */
package com.jaltator.shatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Integrated-server handling for {@code /give broken armor|tool} (next-to-broken). */
public final class BrokenGearCommand {
	/** item-tag groups backing the kinds we intercept */
	private static final Map<String, List<TagKey<Item>>> KINDS = Map.of(
		"armor", List.of(ItemTags.HEAD_ARMOR, ItemTags.CHEST_ARMOR, ItemTags.LEG_ARMOR, ItemTags.FOOT_ARMOR),
		"tool", List.of(ItemTags.PICKAXES, ItemTags.AXES, ItemTags.SHOVELS, ItemTags.HOES, ItemTags.SWORDS, ItemTags.SPEARS)
	);

	private BrokenGearCommand() {}

	/**
	 * @return true if the command was {@code /give broken armor|tool} and was handled
	 *         here, false to leave it as-is.
	 */
	public static boolean handle(String command) {
		// Lowercasing and collapsing whitespace lets "Give  Broken   Tool" match the exact prefix
		// below.
		String c = command.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");

		if (!c.startsWith("give broken ")) return false;

		String kind = c.substring("give broken ".length());
		// Trailing words such as "armor x" fail this lookup, so the command is left alone.
		if (!KINDS.containsKey(kind)) return false;

		give(kind, KINDS.get(kind));
		return true;
	}

	/** Grants one random {@code kind} item with exactly 1 durability left. */
	private static void give(String kind, List<TagKey<Item>> tags) {
		Minecraft mc = Minecraft.getInstance();

		if (mc.player == null) return;
		IntegratedServer server = mc.getSingleplayerServer();
		if (server == null) return; // singleplayer / integrated server only

		UUID id = mc.player.getUUID();

		// Only the UUID enters the lambda; the server-side player is resolved on the server
		// thread.
		server.execute(() -> {
			ServerPlayer player = server.getPlayerList().getPlayer(id);
			if (player == null) return;
			if (!player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
				player.sendSystemMessage(Component.translatable("tactile.command.cheats").withStyle(ChatFormatting.RED));
				return;
			}

			// An item present in two tags is added twice, making it likelier to be picked.
			List<Item> items = new ArrayList<>();
			for (TagKey<Item> tag : tags) {
				for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
					items.add(holder.value());
				}
			}

			if (items.isEmpty()) return;

			ItemStack stack = new ItemStack(items.get(player.getRandom().nextInt(items.size())));
			// With max damage 250, damage becomes 249, leaving 1 use.
			stack.setDamageValue(stack.getMaxDamage() - 1); // next use breaks it

			// Read before the inventory takes items out of the stack.
			Component name = stack.getHoverName();
			player.getInventory().placeItemBackInInventory(stack, Prediction.SERVER_ONLY);

			player.sendSystemMessage(Component.translatable("tactile.command.gave", name));
		});
	}
}
