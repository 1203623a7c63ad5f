/*
 * Tests TactileConfig against a temporary directory: a first load writes the file, a save followed
 * by a reload round-trips values, nulls and NaN are repaired, and unparseable text is backed up.
 * It also tests TactileOptions presets. Applying a preset sets the intensity and the toggles it
 * controls and leaves the animals category alone, and changing one toggle makes preset() report
 * CUSTOM.
 */
package com.jaltator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TactileConfigTest {
	@TempDir Path dir;

	@Test
	void firstLoadWritesDefaultsAndSaveRoundTrips() throws Exception {
		TactileConfig config = TactileConfig.load(dir);
		assertTrue(Files.exists(dir.resolve("tactile.json")));
		config.world.glowSquid = false;
		config.intensity = 1.5f;
		config.save();
		TactileConfig again = TactileConfig.load(dir);
		assertFalse(again.world.glowSquid);
		assertEquals(1.5f, again.intensity);
		// After a successful save, nothing may remain at the .tmp name beside the config file.
		assertFalse(Files.exists(dir.resolve("tactile.json.tmp")));
	}

	@Test
	void loadRepairsNullsAndNonFiniteValues() throws Exception {
		// The file parses: world.glowSquid stays false, where a replaced default would be true. So
		// NaN is read as a number and then reset to 1, the null preset and combat section get
		// their defaults, and world keeps its one field while its missing splashes defaults to
		// true.
		Files.writeString(dir.resolve("tactile.json"),
			"{\"preset\": null, \"intensity\": NaN, \"combat\": null, \"world\": {\"glowSquid\": false}}");
		TactileConfig config = TactileConfig.load(dir);
		assertEquals("CUSTOM", config.preset);
		assertEquals(1f, config.intensity);
		assertNotNull(config.combat);
		assertTrue(config.combat.hitFreeze);
		assertFalse(config.world.glowSquid);
		assertTrue(config.world.splashes);
	}

	@Test
	void unreadableFileIsBackedUpAndLeftInPlace() throws Exception {
		Path file = dir.resolve("tactile.json");
		Files.writeString(file, "{not json");
		TactileConfig config = TactileConfig.load(dir);
		assertTrue(config.enabled);
		// The broken text is copied byte for byte to tactile.json.bak and the original file is
		// left unchanged, while load still returns a default, enabled config.
		assertEquals("{not json", Files.readString(dir.resolve("tactile.json.bak")));
		assertEquals("{not json", Files.readString(file));
	}

	@Test
	void presetsRewriteControlledTogglesAndTogglesMarkCustom() {
		TactileConfig c = new TactileConfig();
		c.animals.cows = false;
		c.world.glowSquid = false;
		// SUBTLE sets intensity 0.6, turns weaponSweeps off and glowSquid back on, but the cows
		// toggle set to false before it stays false.
		TactileOptions.apply(TactileOptions.Preset.SUBTLE, c);
		assertEquals("SUBTLE", c.preset);
		assertEquals(0.6f, c.intensity);
		assertFalse(c.combat.weaponSweeps);
		assertTrue(c.world.glowSquid);
		assertFalse(c.animals.cows, "presets never touch the animals category");

		// Flips the first toggle of the first category through its setter; the values no longer
		// match SUBTLE, so preset(c) works them out as CUSTOM.
		TactileOptions.categories(c).get(0).toggles().get(0).set().accept(false);
		assertEquals(TactileOptions.Preset.CUSTOM, TactileOptions.preset(c));

		// preset(c) recognises CINEMATIC from the values alone, with intensity 1.4 and sweeps back
		// on.
		TactileOptions.apply(TactileOptions.Preset.CINEMATIC, c);
		assertEquals(1.4f, c.intensity);
		assertTrue(c.combat.weaponSweeps);
		assertEquals(TactileOptions.Preset.CINEMATIC, TactileOptions.preset(c));
	}
}
