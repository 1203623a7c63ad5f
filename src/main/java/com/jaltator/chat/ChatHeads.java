package com.jaltator.chat;

import com.jaltator.Tactile;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.chat.contents.objects.PlayerSprite;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.component.ResolvableProfile;

import org.jspecify.annotations.Nullable;

/**
 * Puts the sender's head in front of the sender's name in chat messages.
 */
public final class ChatHeads {
	private ChatHeads() {
	}

	/**
	 * Anchored at the start: a plain "<name> " prefix, where the name is 1 to 16 letters, digits
	 * or underscores.
	 */
	private static final Pattern BRACKETED = Pattern.compile("^<([A-Za-z0-9_]{1,16})> ");

	/**
	 * The line with the sender's head, or the line unchanged.
	 *
	 * <p>Translated chat lines carry the sender as an argument; anything else
	 * falls back to a leading {@code <name> } matched against the tab list.
	 */
	public static Component decorate(Component message) {
		if (!Tactile.config.enabled || !Tactile.config.screens.chatHeads) {
			return message;
		}
		if (message.getContents() instanceof TranslatableContents tr) {
			Component decorated = decorate(message, tr);
			if (decorated != null) {
				return decorated;
			}
		}
		return decorateBracketed(message);
	}

	private static @Nullable Component decorate(Component message, TranslatableContents tr) {
		String key = tr.getKey();
		// Index of the sender among the arguments. Team keys carry the team name first, so their
		// sender is at 1.
		int sender = switch (key) {
			case "chat.type.text", "chat.type.announcement", "chat.type.emote", "commands.message.display.incoming" -> 0;
			case "chat.type.team.text", "chat.type.team.sent" -> 1;
			default -> -1;
		};
		Object[] args = tr.getArgs();
		// The message text must follow the name or there is nothing left to
		// format.
		if (sender < 0 || args.length <= sender + 1 || !(args[sender] instanceof Component name)) {
			return null;
		}
		Component head = head(name);
		if (head == null) {
			return null;
		}
		// The message text is always the last argument; other keys keep their
		// own translation with only the sender swapped out.
		Component content = component(args[args.length - 1]);
		MutableComponent out = switch (key) {
			case "chat.type.text", "chat.type.announcement" ->
				net.minecraft.network.chat.Component.empty().append(named(head, name)).append(" ").append(content);
			case "chat.type.team.text" ->
				net.minecraft.network.chat.Component.empty()
					.append(component(args[0])).append(" ").append(named(head, name))
					.append(" ").append(content);
			case "chat.type.team.sent" ->
				Component.literal("-> ")
					.append(component(args[0])).append(" ").append(named(head, name))
					.append(" ").append(content);
			default -> {
				// A copy, so the incoming message's argument array is left as it was.
				Object[] copy = args.clone();
				copy[sender] = named(head, name);
				yield Component.translatable(key, copy);
			}
		};
		// The original style and siblings carry over, so only the sender's part of the line
		// changes.
		out.setStyle(message.getStyle());
		for (Component sibling : message.getSiblings()) {
			out.append(sibling);
		}
		return out;
	}

	private static Component decorateBracketed(Component message) {
		Matcher bracketed = BRACKETED.matcher(message.getString());
		if (!bracketed.find()) {
			return message;
		}
		PlayerInfo player = playerNamed(bracketed.group(1));
		if (player == null) {
			return message;
		}
		// Replay everything after the leading "<name> " with its own styles.
		int[] skip = { bracketed.end() };
		String account = player.getProfile().name();
		MutableComponent rest = net.minecraft.network.chat.Component.empty();
		message.visit((style, text) -> {
			if (skip[0] >= text.length()) {
				skip[0] -= text.length();
			} else {
				rest.append(Component.literal(text.substring(skip[0])).setStyle(style));
				skip[0] = 0;
			}
			// An empty result keeps the visit going over every segment.
			return Optional.empty();
		}, Style.EMPTY);
		return net.minecraft.network.chat.Component.empty().append(named(head(ResolvableProfile.createResolved(player.getProfile()), account, null), Component.literal(account))).append(" ").append(rest);
	}

	/** The face, or the face and the name. */
	private static Component named(Component head, Component name) {
		if (!Tactile.config.screens.chatNames) {
			return head;
		}
		return net.minecraft.network.chat.Component.empty().append(head).append(" ").append(name);
	}

	private static @Nullable Component head(Component name) {
		final var conn = Minecraft.getInstance().getConnection();
		if (conn == null) {
			return null;
		}
		// Reuse the name's own click event for the face, if it has one.
		ClickEvent click = clickOf(name);
		var entity = entityOf(name);
		// A hover's entity id is looked up in the tab list first.
		PlayerInfo player = entity != null ? conn.getPlayerInfo(entity.uuid) : null;
		if (player != null) {
			return head(ResolvableProfile.createResolved(player.getProfile()), player.getProfile().name(), click);
		}
		if (entity != null) {
			// Not in the tab list: only a player entity gets a head.
			return entity.type == EntityTypes.PLAYER ? head(ResolvableProfile.createUnresolved(entity.uuid), name.getString(), click) : null;
		}
		// Try the whole name, then each word right to left.
		String text = name.getString().trim();
		player = playerNamed(text);
		// Words are split on anything that cannot occur in a name. Going right to left, "[Mod]
		// abc" tries "abc" before "Mod".
		String[] words = text.split("[^A-Za-z0-9_]+");
		for (int i = words.length - 1; i >= 0 && player == null; i--) {
			if (!words[i].isEmpty()) {
				player = playerNamed(words[i]);
			}
		}
		if (player == null) {
			return null;
		}
		return head(ResolvableProfile.createResolved(player.getProfile()), player.getProfile().name(), click);
	}

	/** The head sprite, showing the name on hover; without a click event of
	 *  its own, clicking it suggests a whisper to that name. */
	private static Component head(ResolvableProfile profile, String name, @Nullable ClickEvent click) {
		PlayerSprite sprite = new PlayerSprite(profile, true);
		HoverEvent hover = new HoverEvent.ShowText(Component.literal(name));
		// An existing click event wins over the whisper suggestion; the insertion puts the name
		// into the chat box on shift-click.
		ClickEvent left = click != null ? click : new ClickEvent.SuggestCommand("/tell " + name + " ");
		return net.minecraft.network.chat.Component.object(sprite).withStyle(s -> s.withHoverEvent(hover).withInsertion(name).withClickEvent(left));
	}

	/** First click event anywhere in the name, siblings included. */
	private static @Nullable ClickEvent clickOf(Component name) {
		if (name.getStyle().getClickEvent() != null) {
			return name.getStyle().getClickEvent();
		}
		for (Component sibling : name.getSiblings()) {
			ClickEvent click = clickOf(sibling);
			if (click != null) {
				return click;
			}
		}
		return null;
	}

	private static @Nullable PlayerInfo playerNamed(String name) {
		final var conn = Minecraft.getInstance().getConnection();
		// Empty words and the absence of a connection both yield no player.
		if (conn == null || name.isEmpty()) {
			return null;
		}
		return conn.getPlayerInfo(name);
	}

	private static Component component(Object arg) {
		// Non-component arguments are shown through String.valueOf, so a null argument reads
		// "null".
		return arg instanceof Component c ? c : Component.literal(String.valueOf(arg));
	}

	private static HoverEvent.@Nullable EntityTooltipInfo entityOf(Component name) {
		if (name.getStyle().getHoverEvent() instanceof HoverEvent.ShowEntity hover) {
			return hover.entity();
		}
		for (Component sibling : name.getSiblings()) {
			HoverEvent.EntityTooltipInfo info = entityOf(sibling);
			if (info != null) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Whether this line reports the local player's own death while the death
	 * screen is showing, recognised by the victim argument matching us.
	 */
	public static boolean isOwnDeath(Component message) {
		if (!Tactile.config.enabled || !Tactile.config.screens.hideOwnDeath) {
			return false;
		}
		var client = Minecraft.getInstance();
		if (client.player == null || !(message.getContents() instanceof TranslatableContents tr)) {
			return false;
		}
		// Only while the death screen is open, so the same message at other times still shows.
		if (!(client.gui.screen() instanceof DeathScreen)) {
			return false;
		}
		String key = tr.getKey();
		if (!key.startsWith("death.") && !key.equals("commands.kill.success.single")) {
			return false;
		}
		Object[] args = tr.getArgs();
		if (args.length == 0) {
			return false;
		}
		String name = client.player.getGameProfile().name();
		// The victim travels as a component or a bare value; match by the
		// entity id its hover carries, else by name.
		if (args[0] instanceof Component victim) {
			var info = entityOf(victim);
			// The entity id is preferred when the victim's hover carries one; only otherwise are
			// the names compared.
			return info != null ? info.uuid.equals(client.player.getUUID()) : victim.getString().equals(name);
		}
		return String.valueOf(args[0]).equals(name);
	}

	/** Rewrap the visible chat history. */
	public static void refresh() {
		Minecraft client = Minecraft.getInstance();
		if (client.gui != null && client.gui.hud != null) {
			client.gui.hud.getChat().rescaleChat();
		}
	}
}
