package com.jaltator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.animals.CatJam;
import com.jaltator.animals.FarmVariants;
import com.jaltator.combat.HitFeedback;
import com.jaltator.combat.TridentFlight;
import com.jaltator.combat.WeaponAnimations;
import com.jaltator.combat.WeaponSweeps;
import com.jaltator.death.DeathMemory;
import com.jaltator.eating.BiteMarks;
import com.jaltator.effects.Ambient;
import com.jaltator.effects.Arrows;
import com.jaltator.effects.Bursts;
import com.jaltator.effects.Creatures;
import com.jaltator.effects.Fishing;
import com.jaltator.effects.Fx;
import com.jaltator.effects.GlowSquids;
import com.jaltator.effects.GroundMarks;
import com.jaltator.effects.Outdoors;
import com.jaltator.effects.Rides;
import com.jaltator.effects.Sky;
import com.jaltator.effects.Splashes;
import com.jaltator.effects.Tint;
import com.jaltator.effects.WaterRipples;
import com.jaltator.effects.Waves;
import com.jaltator.effects.WorldEffects;
import com.jaltator.footprints.Footprints;
import com.jaltator.grass.GrassBending;
import com.jaltator.motion.BedTuck;
import com.jaltator.motion.HeldMotion;
import com.jaltator.sounds.RainAmbience;
import com.jaltator.sounds.Reverb;
import com.jaltator.sounds.Soundscape;
import com.jaltator.sounds.TactileSounds;

import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Lifecycle dispatch. Holds the config, the menu key and the feature ticks,
// and switches off a feature that throws so it logs once per run.
public final class Tactile {

	public static final String MOD_ID = "tactile";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Starts as defaults, so code that reads config before init sees every feature switched on.
	 */
	public static TactileConfig config = new TactileConfig();
	public static KeyMapping menuKey;

	// The intensity slider runs 30% to 200%, sound volume 0% to 200%.
	public static float intensity() {
		// Clamped on read, not on load: a saved 5 gives 2 and 0.1 gives 0.3. NaN passes through
		// both calls, so load replaces non-finite values.
		return Math.max(0.3f, Math.min(2f, config.intensity));
	}

	public static float soundVolume() {
		return Math.max(0f, Math.min(2f, config.soundVolume));
	}

	/**
	 * Ticks left before the menu key may open the menu again; 0 means it may.
	 */
	private static int menuKeyWait;

	private Tactile() {}

	public static void init(Path configDir) {
		config = TactileConfig.load(configDir);
		LOGGER.info("Tactile loaded.");
	}

	/**
	 * Sets menuKey; until this runs, clientTick skips all key handling.
	 */
	public static KeyMapping createMenuKey() {
		KeyMapping.Category category = KeyMapping.Category.register(
			Identifier.fromNamespaceAndPath(MOD_ID, "keys"));
		menuKey = new KeyMapping("key.tactile.menu",
			259, category); // Backspace
		return menuKey;
	}

	// True when the local player cannot see this entity.
	public static boolean hidden(Entity e) {
		Player me = Minecraft.getInstance().player;
		// With no local player nothing counts as hidden, and the player is never hidden from
		// itself.
		return me != null && e != me && e.isInvisibleTo(me);
	}

	// Keeps the key from reopening the menu right after it closed it.
	public static void menuClosedByKey() {
		// Seven client ticks, counted down in clientTick.
		menuKeyWait = 7;
	}

	public static void clientTick(Minecraft client) {
		if (menuKey != null) {
			// After the menu was closed by the key, wait until the key is let go
			// before it may open the menu again.
			if (menuKeyWait > 0 && --menuKeyWait == 0 && menuKey.isDown()) {
				menuKeyWait = 1; // held over
			}
			// Drain every queued click; the menu only opens when nothing else
			// is on screen.
			while (menuKey.consumeClick()) {
				// Clicks consumed while the wait runs are dropped, not held for later.
				if (menuKeyWait == 0 && client.gui.screen() == null
					&& client.gui.overlay() == null && client.player != null) {
					client.gui.setScreen(new TactileScreen(null));
				}
			}
		}
		// Each runs behind tick so one throwing feature is switched off for the
		// rest of the session instead of throwing again every tick.
		tick("weapon animations", client, WeaponAnimations::tick);
		tick("trident flight", client, TridentFlight::tick);
		tick("footprints", client, Footprints::tick);
		tick("sounds", client, TactileSounds::tick);
		tick("rain", client, RainAmbience::tick);
		tick("death screen", client, DeathMemory::tick);
		tick("held motion", client, HeldMotion::tick);
		tick("bedtime", client, BedTuck::tick);
		tick("world effects", client, WorldEffects::tick);
		tick("water ripples", client, WaterRipples::tick);
		tick("splashes", client, Splashes::tick);
		tick("glow squids", client, GlowSquids::tick);
		tick("grass bending", client, GrassBending::tick);
		tick("cat jam", client, CatJam::tick);
		tick("outdoors", client, Outdoors::tick);
		tick("creatures", client, Creatures::tick);
		tick("explosions", client, Bursts::tick);
		tick("beach waves", client, Waves::tick);
		tick("colour variation", client, Tint::tick);
		tick("soundscape", client, Soundscape::tick);
		tick("cave echo", client, Reverb::tick);
		tick("sky", client, Sky::tick);
		tick("ground marks", client, GroundMarks::tick);
		tick("rides", client, Rides::tick);
		tick("ambient blocks", client, Ambient::tick);
		tick("fishing", client, Fishing::tick);
		tick("arrows", client, Arrows::tick);
		// Called directly, not through tick, so an exception here reaches the caller and this
		// feature is never switched off.
		HitFeedback.tick();
	}

	// Each draw runs behind draw, so one that throws is switched off without
	// taking the rest of the level render with it.
	public static void renderLevel(
		PoseStack pose, SubmitNodeCollector submits, CameraRenderState camera
	) {
		draw("weapon sweeps", pose, submits, camera, WeaponSweeps::render);
		draw("footprints", pose, submits, camera, Footprints::render);
		draw("water ripples", pose, submits, camera, WaterRipples::render);
		draw("beach waves", pose, submits, camera, Waves::render);
		draw("ground marks", pose, submits, camera, GroundMarks::render);
		draw("sky", pose, submits, camera, Sky::render);
		draw("bedtime", pose, submits, camera, BedTuck::render);
	}

	// A resource reload drops cached variants, marks, particles and sprites.
	public static void reload() {
		FarmVariants.clear();
		BiteMarks.clear();
		Outdoors.clear();
		Ambient.clearParticles();
		Fx.clearSprites();
	}

	// Features switched off after throwing, shared across threads.
	private static final Set<String> BROKEN = ConcurrentHashMap.newKeySet();

	private interface Draw {
		void draw(PoseStack pose, SubmitNodeCollector submits,
			CameraRenderState camera);
	}

	private static void draw(
		String name, PoseStack pose, SubmitNodeCollector submits,
		CameraRenderState camera, Draw draw
	) {
		if (!alive(name)) return;
		// The top pose before drawing, compared by identity to undo pushes that a throwing draw
		// left behind.
		PoseStack.Pose mark = pose.last();
		// Only RuntimeException and LinkageError, such as a NoSuchMethodError, are caught; other
		// errors propagate.
		try {
			draw.draw(pose, submits, camera);
		} catch (RuntimeException | LinkageError t) {
			failed(name, t);
			// pop back to the pose that was found, a bounded number of times
			for (int i = 0;
					i < 64 && pose.last() != mark && !pose.isEmpty(); i++) {
				pose.popPose();
			}
		}
	}

	public static boolean alive(String feature) {
		// The isEmpty check skips the hash lookup while nothing has failed.
		return BROKEN.isEmpty() || !BROKEN.contains(feature);
	}

	public static void failed(String feature, Throwable t) {
		// add is true only for the first failure of a name, so each feature logs once even when
		// threads fail together.
		if (BROKEN.add(feature)) {
			LOGGER.error("Tactile: \"{}\" hit an error and is switched off"
				+ " until you restart the game. Please report this.", feature, t);
		}
	}

	private static void tick(
		String feature, Minecraft client, Consumer<Minecraft> tick
	) {
		if (!alive(feature)) return;
		// Same catch rule as draw: other errors propagate and the feature stays on.
		try {
			tick.accept(client);
		} catch (RuntimeException | LinkageError t) {
			failed(feature, t);
		}
	}
}
