/*
 * Exposes the config's on/off options as ordered, keyed categories of getter/setter pairs and
 * applies master presets over them. Both the settings model and preset application share one
 * mutable config object: every toggle lambda captures it, and a toggle's setter also rewrites its
 * preset name to CUSTOM. Applying a preset walks the same category list, so it goes through those
 * setters and must therefore write the preset name last. The stored preset is a plain string that
 * is parsed back into the enum with a CUSTOM fallback.
 */
package com.jaltator;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The data model behind the settings screen. Each toggle here is wired to a
 * {@link TactileConfig} field, so the screen can walk the categories instead
 * of touching config fields directly. A newly added config option only needs
 * a line here to show up in the screen.
 */
public final class TactileOptions {

	/** One boolean option: a stable key plus accessors. */
	public record Toggle(String key, BooleanSupplier get, Consumer<Boolean> set) {
	}

	/** A labelled group of toggles. */
	public record Category(String id, List<Toggle> toggles) {
	}

	/**
	 * Master presets. All but CUSTOM rewrite the toggles plus the intensity;
	 * flipping any toggle afterwards lands in CUSTOM, and the animals and
	 * screens categories are never touched by a preset.
	 */
	public enum Preset {
		/**
		 * Constants are stored in the config by their name() and read back with valueOf, so
		 * renaming one makes previously stored names stop matching and read back as CUSTOM.
		 */
		SUBTLE, FULL, CINEMATIC, CUSTOM
	}

	/**
	 * Only static members exist, so no instance is ever needed.
	 */
	private TactileOptions() {
	}

	/**
	 * Builds the category list against {@code c}; the accessors read and
	 * write the live config values.
	 */
	public static List<Category> categories(TactileConfig c) {
		// Each call builds fresh Category and Toggle objects whose lambdas read and write the
		// fields of this particular config instance, so a list built for one config never affects
		// another. Keys follow a "category.field_name" pattern, and list order is the order in
		// which categories and toggles are walked. A toggle added to any category other than
		// animals or screens is also switched on by every non-CUSTOM preset. Counted here: 14
		// categories holding 101 toggles.
		return List.of(
				new Category("combat", List.of(
						toggle(c, "combat.weapon_animations", () -> c.combat.weaponAnimations, v -> c.combat.weaponAnimations = v),
						toggle(c, "combat.weapon_sweeps", () -> c.combat.weaponSweeps, v -> c.combat.weaponSweeps = v),
						toggle(c, "combat.hit_freeze", () -> c.combat.hitFreeze, v -> c.combat.hitFreeze = v),
						toggle(c, "combat.camera_kick", () -> c.combat.cameraKick, v -> c.combat.cameraKick = v),
						toggle(c, "combat.shield_reaction", () -> c.combat.shieldReaction, v -> c.combat.shieldReaction = v),
						toggle(c, "combat.trident_spin", () -> c.combat.tridentSpin, v -> c.combat.tridentSpin = v))),
				new Category("footprints", List.of(
						toggle(c, "footprints.snow", () -> c.footprints.snow, v -> c.footprints.snow = v),
						toggle(c, "footprints.sand", () -> c.footprints.sand, v -> c.footprints.sand = v),
						toggle(c, "footprints.mud", () -> c.footprints.mud, v -> c.footprints.mud = v),
						toggle(c, "footprints.mobs", () -> c.footprints.mobs, v -> c.footprints.mobs = v),
						toggle(c, "footprints.lantern_sway", () -> c.footprints.lanternSway, v -> c.footprints.lanternSway = v),
						toggle(c, "footprints.landing_dip", () -> c.footprints.landingDip, v -> c.footprints.landingDip = v),
						toggle(c, "footprints.bed_tuck_in", () -> c.footprints.bedTuckIn, v -> c.footprints.bedTuckIn = v),
						toggle(c, "footprints.ice_cracks", () -> c.footprints.iceCracks, v -> c.footprints.iceCracks = v))),
				new Category("grass", List.of(
						toggle(c, "grass.grass", () -> c.grass.grass, v -> c.grass.grass = v),
						toggle(c, "grass.flowers", () -> c.grass.flowers, v -> c.grass.flowers = v),
						toggle(c, "grass.crops", () -> c.grass.crops, v -> c.grass.crops = v),
						toggle(c, "grass.water_plants", () -> c.grass.waterPlants, v -> c.grass.waterPlants = v),
						toggle(c, "grass.vines", () -> c.grass.vines, v -> c.grass.vines = v))),
				new Category("shatter", List.of(
						toggle(c, "shatter.armor", () -> c.shatter.armor, v -> c.shatter.armor = v),
						toggle(c, "shatter.tools", () -> c.shatter.tools, v -> c.shatter.tools = v))),
				new Category("eating", List.of(
						toggle(c, "eating.bite_marks", () -> c.eating.biteMarks, v -> c.eating.biteMarks = v),
						toggle(c, "eating.drink_levels", () -> c.eating.drinkLevels, v -> c.eating.drinkLevels = v))),
				new Category("animals", List.of(
						toggle(c, "animals.cows", () -> c.animals.cows, v -> c.animals.cows = v),
						toggle(c, "animals.pigs", () -> c.animals.pigs, v -> c.animals.pigs = v),
						toggle(c, "animals.chickens", () -> c.animals.chickens, v -> c.animals.chickens = v),
						toggle(c, "animals.cat_jam", () -> c.animals.catJam, v -> c.animals.catJam = v),
						toggle(c, "animals.fidget", () -> c.animals.fidget, v -> c.animals.fidget = v))),
				new Category("world", List.of(
						toggle(c, "world.breath", () -> c.world.breath, v -> c.world.breath = v),
						toggle(c, "world.wet_drips", () -> c.world.wetDrips, v -> c.world.wetDrips = v),
						toggle(c, "world.delayed_thunder", () -> c.world.delayedThunder, v -> c.world.delayedThunder = v),
						toggle(c, "world.fishing_ripples", () -> c.world.fishingRipples, v -> c.world.fishingRipples = v),
						toggle(c, "world.water_wakes", () -> c.world.waterWakes, v -> c.world.waterWakes = v),
						toggle(c, "world.dynamic_rain", () -> c.world.dynamicRain, v -> c.world.dynamicRain = v),
						toggle(c, "world.splashes", () -> c.world.splashes, v -> c.world.splashes = v),
						toggle(c, "world.waterfall_mist", () -> c.world.waterfallMist, v -> c.world.waterfallMist = v),
						toggle(c, "world.glow_squid", () -> c.world.glowSquid, v -> c.world.glowSquid = v),
						toggle(c, "world.sculk_dust", () -> c.world.sculkDust, v -> c.world.sculkDust = v))),
				new Category("ambience", List.of(
						toggle(c, "ambience.falling_leaves", () -> c.ambience.fallingLeaves, v -> c.ambience.fallingLeaves = v),
						toggle(c, "ambience.fireflies", () -> c.ambience.fireflies, v -> c.ambience.fireflies = v),
						toggle(c, "ambience.beach_waves", () -> c.ambience.beachWaves, v -> c.ambience.beachWaves = v),
						toggle(c, "ambience.dust_motes", () -> c.ambience.dustMotes, v -> c.ambience.dustMotes = v),
						toggle(c, "ambience.embers", () -> c.ambience.embers, v -> c.ambience.embers = v),
						toggle(c, "ambience.popping_bubbles", () -> c.ambience.poppingBubbles, v -> c.ambience.poppingBubbles = v),
						toggle(c, "ambience.colour_variation", () -> c.ambience.colourVariation, v -> c.ambience.colourVariation = v),
						toggle(c, "ambience.soul_wisps", () -> c.ambience.soulWisps, v -> c.ambience.soulWisps = v),
						toggle(c, "ambience.pollen_fluff", () -> c.ambience.pollenFluff, v -> c.ambience.pollenFluff = v),
						toggle(c, "ambience.cave_dust", () -> c.ambience.caveDust, v -> c.ambience.caveDust = v),
						toggle(c, "ambience.tree_shake", () -> c.ambience.treeShake, v -> c.ambience.treeShake = v),
						toggle(c, "ambience.mushroom_spores", () -> c.ambience.mushroomSpores, v -> c.ambience.mushroomSpores = v))),
				new Category("sky", List.of(
						toggle(c, "sky.shooting_stars", () -> c.sky.shootingStars, v -> c.sky.shootingStars = v),
						toggle(c, "sky.puddles", () -> c.sky.puddles, v -> c.sky.puddles = v),
						toggle(c, "sky.lightning_scorch", () -> c.sky.lightningScorch, v -> c.sky.lightningScorch = v),
						toggle(c, "sky.smoke_in_wind", () -> c.sky.smokeInWind, v -> c.sky.smokeInWind = v),
						toggle(c, "sky.snow_from_trees", () -> c.sky.snowFromTrees, v -> c.sky.snowFromTrees = v),
						toggle(c, "sky.after_rain_drips", () -> c.sky.afterRainDrips, v -> c.sky.afterRainDrips = v),
						toggle(c, "sky.morning_mist", () -> c.sky.morningMist, v -> c.sky.morningMist = v),
						toggle(c, "sky.window_drops", () -> c.sky.windowDrops, v -> c.sky.windowDrops = v))),
				new Category("wildlife", List.of(
						toggle(c, "wildlife.butterflies", () -> c.wildlife.butterflies, v -> c.wildlife.butterflies = v),
						toggle(c, "wildlife.leaping_fish", () -> c.wildlife.leapingFish, v -> c.wildlife.leapingFish = v),
						toggle(c, "wildlife.boat_splashes", () -> c.wildlife.boatSplashes, v -> c.wildlife.boatSplashes = v),
						toggle(c, "wildlife.minecart_sparks", () -> c.wildlife.minecartSparks, v -> c.wildlife.minecartSparks = v),
						toggle(c, "wildlife.minecart_sway", () -> c.wildlife.minecartSway, v -> c.wildlife.minecartSway = v),
						toggle(c, "wildlife.moths", () -> c.wildlife.moths, v -> c.wildlife.moths = v),
						toggle(c, "wildlife.dragonflies", () -> c.wildlife.dragonflies, v -> c.wildlife.dragonflies = v),
						toggle(c, "wildlife.fishing", () -> c.wildlife.fishing, v -> c.wildlife.fishing = v),
						toggle(c, "wildlife.tumbleweeds", () -> c.wildlife.tumbleweeds, v -> c.wildlife.tumbleweeds = v))),
				new Category("effects", List.of(
						toggle(c, "effects.place_dust", () -> c.effects.placeDust, v -> c.effects.placeDust = v),
						toggle(c, "effects.tool_particles", () -> c.effects.toolParticles, v -> c.effects.toolParticles = v),
						toggle(c, "effects.sparks", () -> c.effects.sparks, v -> c.effects.sparks = v),
						toggle(c, "effects.bucket_splash", () -> c.effects.bucketSplash, v -> c.effects.bucketSplash = v),
						toggle(c, "effects.level_up", () -> c.effects.levelUp, v -> c.effects.levelUp = v),
						toggle(c, "effects.enchanting", () -> c.effects.enchanting, v -> c.effects.enchanting = v),
						toggle(c, "effects.despawn_blink", () -> c.effects.despawnBlink, v -> c.effects.despawnBlink = v),
						toggle(c, "effects.bigger_explosions", () -> c.effects.biggerExplosions, v -> c.effects.biggerExplosions = v),
						toggle(c, "effects.totem_pop", () -> c.effects.totemPop, v -> c.effects.totemPop = v),
						toggle(c, "effects.petals_kicked", () -> c.effects.petalsKicked, v -> c.effects.petalsKicked = v),
						toggle(c, "effects.arrows", () -> c.effects.arrows, v -> c.effects.arrows = v),
						toggle(c, "effects.villager_work", () -> c.effects.villagerWork, v -> c.effects.villagerWork = v))),
				new Category("creatures", List.of(
						toggle(c, "creatures.running_dust", () -> c.creatures.runningDust, v -> c.creatures.runningDust = v),
						toggle(c, "creatures.burning_smoke", () -> c.creatures.burningSmoke, v -> c.creatures.burningSmoke = v),
						toggle(c, "creatures.sleepy_zs", () -> c.creatures.sleepyZs, v -> c.creatures.sleepyZs = v),
						toggle(c, "creatures.silt", () -> c.creatures.silt, v -> c.creatures.silt = v),
						toggle(c, "creatures.feathers", () -> c.creatures.feathers, v -> c.creatures.feathers = v),
						toggle(c, "creatures.animal_drips", () -> c.creatures.animalDrips, v -> c.creatures.animalDrips = v))),
				new Category("screens", List.of(
						toggle(c, "screens.death_screen", () -> c.screens.deathScreen, v -> c.screens.deathScreen = v),
						toggle(c, "screens.chat_heads", () -> c.screens.chatHeads, v -> c.screens.chatHeads = v),
						toggle(c, "screens.chat_names", () -> c.screens.chatNames, v -> c.screens.chatNames = v),
						toggle(c, "screens.hide_own_death", () -> c.screens.hideOwnDeath, v -> c.screens.hideOwnDeath = v))),
				new Category("sounds", List.of(
						toggle(c, "sounds.drips", () -> c.sounds.drips, v -> c.sounds.drips = v),
						toggle(c, "sounds.leaves_rustle", () -> c.sounds.leavesRustle, v -> c.sounds.leavesRustle = v),
						toggle(c, "sounds.splashy_steps", () -> c.sounds.splashySteps, v -> c.sounds.splashySteps = v),
						toggle(c, "sounds.bowstring_creak", () -> c.sounds.bowstringCreak, v -> c.sounds.bowstringCreak = v),
						toggle(c, "sounds.landing_thud", () -> c.sounds.landingThud, v -> c.sounds.landingThud = v),
						toggle(c, "sounds.pickup_by_material", () -> c.sounds.pickupByMaterial, v -> c.sounds.pickupByMaterial = v),
						toggle(c, "sounds.cushion_flop", () -> c.sounds.cushionFlop, v -> c.sounds.cushionFlop = v),
						toggle(c, "sounds.biome_soundscapes", () -> c.sounds.biomeSoundscapes, v -> c.sounds.biomeSoundscapes = v),
						toggle(c, "sounds.cave_echo", () -> c.sounds.caveEcho, v -> c.sounds.caveEcho = v),
						toggle(c, "sounds.night_calls", () -> c.sounds.nightCalls, v -> c.sounds.nightCalls = v),
						toggle(c, "sounds.grass_rustle", () -> c.sounds.grassRustle, v -> c.sounds.grassRustle = v),
						toggle(c, "sounds.animal_calls", () -> c.sounds.animalCalls, v -> c.sounds.animalCalls = v))));
	}

	/** Wraps get/set so flipping any toggle marks the config as CUSTOM. */
	private static Toggle toggle(TactileConfig c, String key,
			BooleanSupplier get, Consumer<Boolean> set) {
		// Only the setter is wrapped; the getter is passed through unchanged, so reading a toggle
		// never alters the preset name.
		return new Toggle(key, get, v -> {
			// The value is written before the preset name, and both writes happen on every call,
			// even when the new value equals the old one.
			set.accept(v);
			// Setting any toggle, including one in animals or screens, leaves the config marked
			// CUSTOM until apply writes another preset name.
			c.preset = Preset.CUSTOM.name();
		});
	}

	/**
	 * Whether {@code category}'s toggles are switched by master presets.
	 * The animals and screens categories are left as the user set them.
	 */
	private static boolean presetControls(Category category) {
		// Matching is by the id strings used in categories, so renaming either id there would make
		// presets start switching that category's toggles.
		return !category.id().equals("animals") && !category.id().equals("screens");
	}

	/** The current preset, falling back to CUSTOM on an unknown name. */
	public static Preset preset(TactileConfig c) {
		try {
			// valueOf is case-sensitive and needs the exact constant name, e.g. "FULL" parses but
			// "full" does not.
			return Preset.valueOf(c.preset);
		} catch (IllegalArgumentException e) {
			// Any unrecognised stored name is treated as CUSTOM instead of failing; the stored
			// string itself is left as it was.
			return Preset.CUSTOM;
		}
	}

	/**
	 * Applies a master preset: every preset-controlled toggle is enabled and
	 * the intensity is set (SUBTLE 0.6, FULL 1.0, CINEMATIC 1.4). SUBTLE then
	 * turns off a set of combat, footprint and effect extras. The animals and
	 * screens categories are never touched. CUSTOM changes nothing but the
	 * flag.
	 */
	public static void apply(Preset preset, TactileConfig c) {
		// CUSTOM is handled first because the bulk enable below would otherwise overwrite the
		// user's individual choices.
		if (preset == Preset.CUSTOM) {
			// Only the name is recorded; toggles and intensity keep their current values.
			c.preset = preset.name();
			return;
		}
		// The list is rebuilt on every apply, so its setters target this config object.
		for (Category category : categories(c)) {
			// Skipping here keeps animals (5 toggles) and screens (4 toggles) as the user left
			// them, leaving 92 toggles in the 12 remaining categories to be enabled.
			if (!presetControls(category)) {
				continue;
			}
			for (Toggle t : category.toggles()) {
				// This goes through the wrapping setter, so each of these calls also sets the
				// preset name to CUSTOM; the final assignment at the end of apply is what restores
				// the chosen name.
				t.set().accept(true);
			}
		}
		// The default branch serves FULL only, since CUSTOM has already returned above. For
		// example, CINEMATIC yields 1.4 and SUBTLE yields 0.6.
		c.intensity = switch (preset) {
			case SUBTLE -> 0.6f;
			case CINEMATIC -> 1.4f;
			default -> 1.0f;
		};
		// These switches must run after the bulk enable, which has just set them all to true;
		// swapping the order would leave SUBTLE identical to FULL apart from intensity.
		if (preset == Preset.SUBTLE) {
			// Assigning fields directly skips the wrapper, so these writes do not touch the preset
			// name.
			c.combat.weaponSweeps = false;
			c.combat.hitFreeze = false;
			c.combat.cameraKick = false;
			// Only landing dip and bed tuck-in are turned off among footprints; snow, sand, mud
			// and the other footprint toggles stay on under SUBTLE.
			c.footprints.landingDip = false;
			c.footprints.bedTuckIn = false;
			// Of the 12 effects toggles, SUBTLE turns off just these three, so 89 of the 92
			// preset-controlled toggles stay enabled after the combat and footprint lines above
			// remove five more, leaving 84 on.
			c.effects.placeDust = false;
			c.effects.levelUp = false;
			c.effects.enchanting = false;
		}
		// This has to come last, because every setter call made during the loop marked the config
		// CUSTOM. Tracing SUBTLE: 92 toggles set to true, intensity 0.6, eight fields turned back
		// off, and the preset name set to "SUBTLE".
		c.preset = preset.name();
	}
}
