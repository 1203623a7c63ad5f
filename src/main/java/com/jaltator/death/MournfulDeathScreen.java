package com.jaltator.death;

import com.jaltator.Tactile;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;

/**
 * A styled death screen: a darkened backdrop with a vignette, heartbeat and
 * drifting embers, a large title and cause, and a card with the player's face,
 * name, an epitaph and stats about the life just ended ({@link DeathMemory}).
 *
 * <p>The vanilla buttons are kept and only re-laid below the card and drawn
 * with their own style, so their original callbacks still fire.
 */
public final class MournfulDeathScreen {
	private MournfulDeathScreen() {
	}

	private static final int CARD_W = 232;
	private static final int CARD_H = 124;
	private static final int BUTTON_W = 108;
	private static final int BUTTON_H = 20;
	private static final int BUTTON_GAP = 12;
	private static final int EPITAPHS = 12;

	/**
	 * Whether the vanilla HUD is hidden: true while the death screen (or its
	 * title confirmation) is open and the styled death screen is enabled.
	 */
	public static boolean hidingHud() {
		if (!Tactile.config.enabled || !Tactile.config.screens.deathScreen) {
			return false;
		}
		Screen screen = Minecraft.getInstance().gui.screen();
		return screen instanceof DeathScreen || screen instanceof DeathScreen.TitleConfirmScreen;
	}

	private static WeakReference<LocalPlayer> mourned = new WeakReference<>(null);
	private static long mournedAt;

	/**
	 * Runs once per dead player: plays the mourning sound, records the life
	 * length and requests fresh stats. Returns the time the screen first opened
	 * for this player.
	 */
	public static long opened(Minecraft mc, LocalPlayer player) {
		// Compared by identity, so reopening for the same dead player returns the first open time
		// without replaying the sound or restarting the fades. The weak reference avoids keeping a
		// discarded player alive.
		if (mourned.get() == player) {
			return mournedAt;
		}
		mourned = new WeakReference<>(player);
		mournedAt = Util.getMillis();
		float volume = 0.45f * Tactile.soundVolume();
		if (volume > 0.001f) {
			mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BEACON_DEACTIVATE, 0.5f, volume));
		}
		// Record the life length before the new stats request is sent.
		lifeAtDeath = DeathMemory.lifeTicks(mc, player);
		// The name hash plus the death count before the stats answer picks an epitaph that stays the
		// same while the screen is open and can change with each death. floorMod keeps the index in
		// 0..11 even for negative hashes. EPITAPHS must match the number of epitaph translation keys.
		epitaph = Math.floorMod(player.getName().getString().hashCode()
				+ player.getStats().getValue(Stats.CUSTOM.get(Stats.DEATHS)), EPITAPHS);
		DeathMemory.requestStats(mc);
		return mournedAt;
	}

	/** Lays the vanilla buttons out in a centered row beneath the card. */
	public static void layout(int width, int height, List<Button> buttons) {
		// With two buttons the row is 2 * 108 + 12 = 228 wide and starts 114 left of centre. An
		// empty list makes total -12, but the loop then does nothing.
		int total = buttons.size() * BUTTON_W + (buttons.size() - 1) * BUTTON_GAP;
		int x = width / 2 - total / 2;
		int y = cardTop(height) + CARD_H + 16;
		for (Button button : buttons) {
			button.setX(x);
			button.setY(y);
			button.setWidth(BUTTON_W);
			// We draw the buttons ourselves, so keep the vanilla widgets invisible.
			button.setAlpha(0.0f);
			x += BUTTON_W + BUTTON_GAP;
		}
	}

	private static int cardTop(int height) {
		// The card is centred vertically and moved 8 down to leave room for the title. A height of
		// 240 gives 120 - 62 + 8 = 66.
		return height / 2 - CARD_H / 2 + 8;
	}

	// ---- rendering --------------------------------------------------------------------------------------------

	public static void background(GuiGraphicsExtractor g, int width, int height, float seconds) {
		// The backdrop fades in over the first 2.5 seconds and then stays at full strength.
		float fade = ease(seconds / 2.5f);

		// The dusk over the world.
		g.fill(0, 0, width, height, argb(0.55f * fade, 0x0A0708));

		// The closing of the eye.
		int steps = 12;
		// The bands overlap, so the edges are covered by the most fills and come out darkest. The
		// first band has inset 0 and draws nothing.
		for (int k = 0; k < steps; k++) {
			float t = k / (float) steps;
			int inset = (int) (t * Math.min(width, height) * 0.35f);
			float a = 0.06f * fade * (1 - t);
			g.fill(0, 0, width, inset, argb(a, 0));
			g.fill(0, height - inset, width, height, argb(a, 0));
			g.fill(0, inset, inset, height - inset, argb(a, 0));
			g.fill(width - inset, inset, width, height - inset, argb(a, 0));
		}

		// The heartbeat: a few pulses, each softer than the last, then stillness.
		float beat = heartbeat(seconds);
		if (beat > 0.0f) {
			g.fill(0, 0, width, height, argb(0.16f * beat, 0x5A0A0A));
		}

		// Embers against the dark.
		for (int i = 0; i < 40; i++) {
			float speed = 6.0f + hash(i, 1) * 10.0f;
			float x = hash(i, 2) * width + (float) Math.sin(seconds * 0.6f + i) * 6.0f;
			// The wrap range is 20 taller than the screen and shifted up by 10, so embers enter
			// and leave off screen. A height of 240 gives y in [-10, 250).
			float y = ((hash(i, 3) * (height + 20) + seconds * speed) % (height + 20)) - 10.0f;
			float a = fade * (0.18f + hash(i, 4) * 0.25f);
			int size = hash(i, 5) < 0.3f ? 2 : 1;
			g.fill((int) x, (int) y, (int) x + size, (int) y + size, argb(a, 0xB8B0A8));
		}
	}

	/** The life length in ticks, recorded when the screen opened. */
	private static long lifeAtDeath;
	/** The epitaph's number, picked when the screen opened. */
	private static int epitaph;

	public static void foreground(GuiGraphicsExtractor g, Font font, int width, int height, LocalPlayer player,
			@Nullable Component cause, boolean hardcore, List<Button> buttons, int mouseX, int mouseY, float seconds) {
		Minecraft mc = Minecraft.getInstance();
		int cx = width / 2;
		int top = cardTop(height);
		// The fades are staggered: the title starts at 0.3 s, the card at 1.1 s and the buttons at
		// 1.9 s.
		float titleA = ease((seconds - 0.3f) / 1.6f);

		// The title, enlarged.
		Component title = Component.translatable(hardcore ? "tactile.death.title.hardcore" : "tactile.death.title");
		g.pose().pushMatrix();
		g.pose().translate(cx, top - 50);
		g.pose().scale(2.5f, 2.5f);
		g.centeredText(font, title, 0, 0, argb(titleA, 0xD8D0C8));
		g.pose().popMatrix();
		if (cause != null) {
			g.centeredText(font, cause, cx, top - 20, argb(titleA * 0.85f, 0x9A918A));
		}

		float cardA = ease((seconds - 1.1f) / 1.4f);
		if (cardA > 0.01f) {
			card(g, font, mc, player, cx - CARD_W / 2, top, cardA, seconds);
		}

		// The existing buttons, restyled dark and drawn by us.
		float buttonA = ease((seconds - 1.9f) / 1.0f);
		for (Button button : buttons) {
			boolean hover = button.active && button.isHoveredOrFocused();
			int x = button.getX();
			int y = button.getY();
			int w = button.getWidth();
			int h = button.getHeight();
			// Inactive buttons are drawn at half strength and never show hover, since hover needs
			// active.
			float a = buttonA * (button.active ? 1.0f : 0.5f);
			g.fill(x, y, x + w, y + h, argb(a * (hover ? 0.55f : 0.35f), hover ? 0x3A2F2C : 0x141011));
			g.outline(x, y, w, h, argb(a * (hover ? 0.9f : 0.45f), hover ? 0xD8C8B8 : 0x8A807A));
			// The text is centred as if it were 8 pixels tall.
			g.centeredText(font, button.getMessage(), x + w / 2, y + (h - 8) / 2, argb(a, hover ? 0xF0E6DC : 0xC8BEB4));
		}
	}

	private static final int VALUE_W = 52;

	private static void card(GuiGraphicsExtractor g, Font font, Minecraft mc, LocalPlayer player, int x, int y, float a, float seconds) {
		g.fill(x, y, x + CARD_W, y + CARD_H, argb(0.72f * a, 0x100C0C));
		g.outline(x, y, CARD_W, CARD_H, argb(0.5f * a, 0x8A807A));
		g.outline(x + 2, y + 2, CARD_W - 4, CARD_H - 4, argb(0.18f * a, 0x8A807A));

		// The deceased's face, name and an epitaph.
		PlayerFaceExtractor.extractRenderState(g, player.getSkin(), x + 12, y + 12, 32, argb(a, 0xC8C0B8));
		g.text(font, player.getName(), x + 54, y + 14, argb(a, 0xE8E0D8), false);
		g.textWithWordWrap(font, Component.translatable("tactile.death.epitaph." + epitaph), x + 54, y + 26, CARD_W - 66, argb(a * 0.85f, 0x9A918A), false);

		// Three rows of stats in two columns below a divider.
		int line = y + 54;
		g.fill(x + 12, line, x + CARD_W - 12, line + 1, argb(0.35f * a, 0x8A807A));

		int row = line + 8;
		int left = x + 14;
		int right = x + CARD_W / 2 + 6;

		stat(g, font, left, row, "tactile.death.lived", lived(lifeAtDeath), a);
		stat(g, font, right, row, "tactile.death.level", Component.literal(Integer.toString(DeathMemory.level)), a);
		row += 14;
		stat(g, font, left, row, "tactile.death.carried", Component.translatable("tactile.death.items", DeathMemory.carried), a);
		stat(g, font, right, row, "tactile.death.score", Component.literal(Integer.toString(player.getScore())), a);
		row += 14;
		int kills = player.getStats().getValue(Stats.CUSTOM.get(Stats.MOB_KILLS));
		int deaths = player.getStats().getValue(Stats.CUSTOM.get(Stats.DEATHS));
		stat(g, font, left, row, "tactile.death.slain", Component.literal(Integer.toString(kills)), a);
		stat(g, font, right, row, "tactile.death.deaths", Component.literal(Integer.toString(deaths)), a);
	}

	private static void stat(GuiGraphicsExtractor g, Font font, int x, int y, String label, Component value, float a) {
		var name = Component.translatable(label);
		g.text(font, name, x, y, argb(a * 0.75f, 0x8A807A), false);
		// Values start at a fixed column so they line up.
		int width = font.width(value);
		if (width <= VALUE_W) {
			g.text(font, value, x + VALUE_W, y, argb(a, 0xD8D0C8), false);
			return;
		}
		// Values too wide for the column are scaled down and pinned after the
		// label, so they stay inside their cell.
		int from = Math.min(x + VALUE_W, x + font.width(name) + 6);
		// With a label 40 wide, from is x + 46, leaving 58 pixels. A value 80 wide is then scaled
		// to 0.725. The y shift keeps the shrunk text on the bottom of the row.
		float scale = Math.min(1.0f, (x + VALUE_W + VALUE_W - from) / (float) width);
		g.pose().pushMatrix();
		g.pose().translate(from, y + 7.0f * (1.0f - scale));
		g.pose().scale(scale, scale);
		g.text(font, value, 0, 0, argb(a, 0xD8D0C8), false);
		g.pose().popMatrix();
	}

	/**
	 * How long the departed lived, in in-game days and hours, or "moments"
	 * when less than an hour.
	 */
	private static Component lived(long ticks) {
		// A day is 24000 ticks and an hour 1000, so 50000 ticks gives 2 days and 2 hours.
		long days = ticks / 24000L;
		long hours = ticks % 24000L / 1000L;
		String d = days == 1 ? "day" : "days";
		String h = hours == 1 ? "hour" : "hours";
		if (days > 0) {
			// The key is built from the singular or plural words, so all eight day and hour keys
			// must exist. Both numbers are passed even when the key uses only days.
			return Component.translatable("tactile.death." + (hours > 0 ? d + "_" + h : d), days, hours);
		}
		if (hours > 0) {
			return Component.translatable("tactile.death." + h, hours);
		}
		return Component.translatable("tactile.death.moments");
	}

	private static float heartbeat(float s) {
		// Each beat is a half sine lasting 0.45 s. After 4.75 s the result is always 0.
		float[] beats = {0.35f, 1.3f, 2.6f, 4.3f};
		float[] strength = {1.0f, 0.75f, 0.45f, 0.2f};
		float out = 0.0f;
		for (int i = 0; i < beats.length; i++) {
			float d = s - beats[i];
			if (d >= 0.0f && d < 0.45f) {
				out = Math.max(out, strength[i] * (float) Math.sin(d / 0.45f * Math.PI));
			}
		}
		return out;
	}

	private static float ease(float t) {
		t = Mth.clamp(t, 0.0f, 1.0f);
		// Smoothstep over t clamped to 0..1, so inputs before the start give 0 and inputs after
		// the end give 1.
		return t * t * (3 - 2 * t);
	}

	private static int argb(float alpha, int rgb) {
		// Alpha is clamped to 0..255 before it goes into the top byte, and any bits of rgb above
		// 24 are dropped.
		return (Mth.clamp(Math.round(alpha * 255.0f), 0, 255) << 24) | (rgb & 0xFFFFFF);
	}

	private static float hash(int i, int salt) {
		// The multiplications overflow and wrap by design. The result depends only on i and salt,
		// so each ember keeps its traits from frame to frame, in 0..1.
		int v = i * 374761393 + salt * 668265263;
		v = (v ^ (v >>> 13)) * 1274126177;
		return ((v ^ (v >>> 16)) & 0xFFFF) / 65535.0f;
	}
}
