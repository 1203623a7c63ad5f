/*
 * Holds every feature switch and the two sliders as public fields in nested groups, and moves them
 * between memory and a pretty-printed JSON file. load() must run first, since it sets the static
 * path that save() writes to. It returns the parsed and repaired file, or defaults written to disk
 * when there is no file, or defaults after a bad file is copied aside. repaired() runs on both
 * load and save, so null groups are replaced before use and before writing.
 */
package com.jaltator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

// Feature switches, one field each, read from and written to tactile.json.
public final class TactileConfig {

	/**
	 * Set only by load(); while it is null, save() does nothing, so saving before load() writes no
	 * file.
	 */
	private static Path file;
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	public boolean enabled = true;
	public String preset = "FULL";
	/**
	 * Stored as given, out-of-range values included; Tactile.intensity() and Tactile.soundVolume()
	 * clamp on read, so an intensity of 5 in the file acts as 2 and 0.1 acts as 0.3.
	 */
	public float intensity = 1.0f;
	public float soundVolume = 1.0f;
	/**
	 * Because the class has a no-argument constructor, Gson starts from these initializers, so a
	 * group or switch missing from the file keeps its default; a group written as null arrives
	 * null and is replaced in repaired().
	 */
	public Combat combat = new Combat();
	public Footprints footprints = new Footprints();
	public Grass grass = new Grass();
	public Shatter shatter = new Shatter();
	public Eating eating = new Eating();
	public Sounds sounds = new Sounds();
	public Animals animals = new Animals();
	public Screens screens = new Screens();
	public World world = new World();
	public Ambience ambience = new Ambience();
	public Sky sky = new Sky();
	public Wildlife wildlife = new Wildlife();
	public Effects effects = new Effects();
	public Creatures creatures = new Creatures();

	public static final class Combat {
		public boolean weaponAnimations = true;
		public boolean weaponSweeps = true;
		public boolean hitFreeze = true;
		public boolean cameraKick = true;
		public boolean shieldReaction = true;
		public boolean tridentSpin = true;
	}

	public static final class Footprints {
		public boolean snow = true;
		public boolean sand = true;
		public boolean mud = true;
		public boolean mobs = true;
		public boolean lanternSway = true;
		public boolean landingDip = true;
		public boolean bedTuckIn = true;
		public boolean iceCracks = true;
	}

	public static final class Grass {
		public boolean grass = true;
		public boolean flowers = true;
		public boolean crops = true;
		public boolean waterPlants = true;
		public boolean vines = true;
	}

	public static final class Shatter {
		public boolean armor = true;
		public boolean tools = true;
	}

	public static final class Eating {
		public boolean biteMarks = true;
		public boolean drinkLevels = true;
	}

	public static final class Creatures {
		public boolean runningDust = true;
		public boolean burningSmoke = true;
		public boolean sleepyZs = true;
		public boolean silt = true;
		public boolean feathers = true;
		public boolean animalDrips = true;
	}

	public static final class Effects {
		public boolean placeDust = true;
		public boolean toolParticles = true;
		public boolean sparks = true;
		public boolean bucketSplash = true;
		public boolean levelUp = true;
		public boolean enchanting = true;
		public boolean despawnBlink = true;
		public boolean biggerExplosions = true;
		public boolean totemPop = true;
		public boolean petalsKicked = true;
		public boolean arrows = true;
		public boolean villagerWork = true;
	}

	public static final class Screens {
		public boolean deathScreen = true;
		public boolean chatHeads = true;
		/**
		 * The one switch in these groups that starts off.
		 */
		public boolean chatNames = false;
		public boolean hideOwnDeath = true;
	}

	public static final class World {
		public boolean breath = true;
		public boolean wetDrips = true;
		public boolean delayedThunder = true;
		public boolean fishingRipples = true;
		public boolean waterWakes = true;
		public boolean dynamicRain = true;
		public boolean splashes = true;
		public boolean waterfallMist = true;
		public boolean glowSquid = true;
		public boolean sculkDust = true;
	}

	public static final class Sky {
		public boolean shootingStars = true;
		public boolean puddles = true;
		public boolean lightningScorch = true;
		public boolean smokeInWind = true;
		public boolean snowFromTrees = true;
		public boolean afterRainDrips = true;
		public boolean morningMist = true;
		public boolean windowDrops = true;
	}

	public static final class Wildlife {
		public boolean butterflies = true;
		public boolean leapingFish = true;
		public boolean boatSplashes = true;
		public boolean minecartSparks = true;
		public boolean minecartSway = true;
		public boolean moths = true;
		public boolean dragonflies = true;
		public boolean fishing = true;
		public boolean tumbleweeds = true;
	}

	public static final class Ambience {
		public boolean fallingLeaves = true;
		public boolean fireflies = true;
		public boolean beachWaves = true;
		public boolean dustMotes = true;
		public boolean embers = true;
		public boolean poppingBubbles = true;
		public boolean colourVariation = true;
		public boolean soulWisps = true;
		public boolean pollenFluff = true;
		public boolean caveDust = true;
		public boolean treeShake = true;
		public boolean mushroomSpores = true;
	}

	public static final class Animals {
		public boolean cows = true;
		public boolean pigs = true;
		public boolean chickens = true;
		public boolean catJam = true;
		public boolean fidget = true;
	}

	public static final class Sounds {
		public boolean drips = true;
		public boolean leavesRustle = true;
		public boolean splashySteps = true;
		public boolean bowstringCreak = true;
		public boolean landingThud = true;
		public boolean pickupByMaterial = true;
		public boolean cushionFlop = true;
		public boolean biomeSoundscapes = true;
		public boolean caveEcho = true;
		public boolean nightCalls = true;
		public boolean grassRustle = true;
		public boolean animalCalls = true;
	}

	public static TactileConfig load(Path configDir) {
		// Recorded in the static field so later save() calls write to the same file.
		file = configDir.resolve(Tactile.MOD_ID + ".json");
		if (Files.exists(file)) {
			// An unreadable file is copied aside and defaults are used.
			try {
				// Gson returns null for an empty file instead of throwing; that case falls through
				// to the defaults below, which overwrite it.
				TactileConfig config = GSON.fromJson(
					Files.readString(file), TactileConfig.class);
				if (config != null) return config.repaired();
			} catch (Exception exception) {
				Path backup = file.resolveSibling(Tactile.MOD_ID + ".json.bak");
				Tactile.LOGGER.warn("Could not read {}, using"
					+ " defaults. Your file was copied to {}", file, backup, exception);
				try {
					// REPLACE_EXISTING means only the most recent unreadable file is kept as the
					// backup.
					Files.copy(file, backup, StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException copyProblem) {
					Tactile.LOGGER.warn("Could not copy {} to {}", file, backup, copyProblem);
				}
				// Nothing is saved here, so the unreadable file stays in place until the next
				// save() overwrites it.
				return new TactileConfig();
			}
		}
		// Reached when there is no file or it parsed to null; the defaults are written at once so
		// the file exists for editing.
		TactileConfig config = new TactileConfig();
		config.save();
		return config;
	}

	// Fills in whatever an older or hand-edited file left null or not finite.
	private TactileConfig repaired() {
		// A file with no preset is treated as custom.
		if (preset == null) preset = "CUSTOM";
		// NaN would pass through the clamps in Tactile, since Math.min and Math.max return NaN
		// when given it; NaN and infinities are reset to 1, finite out-of-range values are kept.
		if (!Float.isFinite(intensity)) intensity = 1f;
		if (!Float.isFinite(soundVolume)) soundVolume = 1f;
		// Each group is replaced whole, so a null group gets every default of its class.
		if (combat == null) combat = new Combat();
		if (footprints == null) footprints = new Footprints();
		if (grass == null) grass = new Grass();
		if (shatter == null) shatter = new Shatter();
		if (eating == null) eating = new Eating();
		if (sounds == null) sounds = new Sounds();
		if (animals == null) animals = new Animals();
		if (screens == null) screens = new Screens();
		if (world == null) world = new World();
		if (ambience == null) ambience = new Ambience();
		if (sky == null) sky = new Sky();
		if (wildlife == null) wildlife = new Wildlife();
		if (effects == null) effects = new Effects();
		if (creatures == null) creatures = new Creatures();
		return this;
	}

	/**
	 * Writes through repaired(), so it also replaces null groups and non-finite sliders on this
	 * object, not only in the file.
	 */
	public void save() {
		if (file == null) return;
		// Writing to a sibling temp file first means a failed write leaves the old file intact.
		Path temp = file.resolveSibling(Tactile.MOD_ID + ".json.tmp");
		try {
			Files.writeString(temp, GSON.toJson(repaired()));
			try {
				// The atomic replace means readers see either the old or the new file, never a
				// half-written one.
				Files.move(temp, file,
					StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException notAtomic) {
				Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException | RuntimeException exception) {
			// Errors, Gson runtime failures included, are only logged, so the caller keeps the
			// in-memory settings and the game goes on.
			Tactile.LOGGER.error("Could not save {}", file, exception);
		}
	}
}
