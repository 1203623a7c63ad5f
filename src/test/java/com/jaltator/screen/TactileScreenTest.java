/*
 * Drives the mod's settings screen with simulated keys, clicks, scrolls and typing, and checks the
 * printed text of rendered frames, the values in Tactile.config and the JSON saved to
 * tactile.json. A second test opens the same screen through GameHooks.configScreen and the Forge
 * config-screen factory, and a third works the options the mod hands to Sodium. click hunts for
 * text in frames built by frame, which fails any frame showing a raw tactile. key. SAVED is
 * deleted before a change so that reading it afterwards proves the change was written.
 */
package com.jaltator.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TactileOptions;
import com.jaltator.TactileScreen;
import com.jaltator.TestGame;
import com.jaltator.forge.TactileForge;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.caffeinemc.mods.sodium.api.config.structure.OptionBuilder;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.GameHooks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class TactileScreenTest {
	private static final Path SAVED = FabricLoader.getInstance().getConfigDir().resolve("tactile.json");

	/** The frame's text, after checking that no draw shows a raw language key of the mod. */
	private static GuiGraphicsExtractor frame(Minecraft mc) {
		GuiGraphicsExtractor g = mc.renderFrame(0.5f);
		// An untranslated key is drawn as itself, so any text containing tactile. means a missing
		// translation.
		assertFalse(g.print().contains("tactile."), g.print());
		return g;
	}

	/**
	 * Clicks the middle of the first text drawn with these words, above the lists' bottom edge or in the footer below it,
	 * scrolling both lists down from their tops until it shows.
	 */
	private static void click(Minecraft mc, String words) {
		// Scrolling up by 100 at x 20 and at x 300 takes the left category list and the right
		// option list back to their tops.
		mc.gui.mouseScroll(20, 100, 100);
		mc.gui.mouseScroll(300, 100, 100);
		for (int scroll = 0; scroll < 40; scroll++) {
			for (GuiGraphicsExtractor.Draw d : frame(mc).draws()) {
				// Text between height - 32 and height - 22 is passed over, being neither above the
				// lists' bottom edge nor in the footer; with a height of 240, text counts if its
				// bottom is above 208 or its top at 218 or lower.
				if (d.kind().equals("text") && d.text().equals(words)
						&& (d.y2() < mc.gui.height() - 32 || d.y1() >= mc.gui.height() - 22)) {
					mc.gui.mouseClick((d.x1() + d.x2()) / 2.0, (d.y1() + d.y2()) / 2.0, 0);
					// One tick lets the click take effect before the caller checks the screen or
					// the config.
					TestGame.run(mc, 1);
					return;
				}
			}
			// Not found in this frame, both lists go down one notch, at most 40 times before the
			// search gives up.
			mc.gui.mouseScroll(20, 100, -1);
			mc.gui.mouseScroll(300, 100, -1);
		}
		throw new AssertionError("no \"" + words + "\" on screen:\n" + mc.renderFrame(0.5f).print());
	}

	private static String tr(String key) {
		return Language.getInstance().getOrDefault(key);
	}

	@Test
	void theMenuKeyOpensTheScreenWhoseControlsChangeAndSaveTheConfig() throws Exception {
		Minecraft mc = TestGame.world();
		int key = 259; // Backspace, the menu key on a fresh install
		mc.gui.keyPress(key);
		TestGame.run(mc, 1);
		assertInstanceOf(TactileScreen.class, mc.gui.screen());
		mc.gui.keyRelease(key);
		String general = frame(mc).print();
		for (String shown : List.of("Tactile Settings", "Tactile enabled", "Preset", "Strength", "Volume", "Done")) {
			assertTrue(general.contains(shown), shown + " in\n" + general);
		}

		// Each category page from the left list: its bulk buttons and the count of toggles that are on.
		for (TactileOptions.Category c : TactileOptions.categories(Tactile.config)) {
			click(mc, tr("tactile.category." + c.id()));
			// The expected count is read from the live toggles, so the page's N of M on must agree
			// with the config.
			long on = c.toggles().stream().filter(t -> t.get().getAsBoolean()).count();
			String page = frame(mc).print();
			assertTrue(page.contains(on + " of " + c.toggles().size() + " on") && page.contains("All off"), page);
		}
		click(mc, tr("tactile.category.combat"));
		click(mc, "On"); // the first row's switch: weapon animations
		assertFalse(Tactile.config.combat.weaponAnimations);
		assertEquals("CUSTOM", Tactile.config.preset);

		// The left list's General entry returns to the page whose preset button shows the current
		// preset's name.
		click(mc, "General");
		click(mc, "Custom"); // the preset cycles on to Subtle
		assertEquals("SUBTLE", Tactile.config.preset);
		// Choosing Subtle sets intensity 0.6 and the toggles to that preset's values: weapon
		// animations back on, weapon sweeps off.
		assertEquals(0.6f, Tactile.config.intensity);
		assertTrue(Tactile.config.combat.weaponAnimations);
		assertFalse(Tactile.config.combat.weaponSweeps);

		// The key-binding button is found by the menu key's current key name, and opens the game's
		// key binds screen.
		click(mc, Tactile.menuKey.getTranslatedKeyMessage().getString());
		assertInstanceOf(KeyBindsScreen.class, mc.gui.screen());
		assertTrue(frame(mc).print().contains("Open Tactile settings"));
		// 256 is GLFW's Escape, which goes back from the key binds screen to this one.
		mc.gui.keyPress(256);
		assertInstanceOf(TactileScreen.class, mc.gui.screen());

		click(mc, "Search settings...");
		mc.gui.type("spark");
		String found = frame(mc).print();
		assertTrue(found.contains("Minecart sparks") && found.contains("Search results") && !found.contains("Tactile enabled"), found);
		// Typing adds to the search, making sparkzz, which matches nothing.
		mc.gui.type("zz");
		assertTrue(frame(mc).print().contains("No settings match"));

		// Pressed again once the search box has lost focus, the key closes the screen, which saves the config.
		mc.gui.mouseClick(2, 44, 0);
		// With the file deleted first, the read below passes only if closing the screen wrote it.
		Files.deleteIfExists(SAVED);
		mc.gui.keyPress(key);
		mc.gui.keyRelease(key);
		assertNull(mc.gui.screen());
		assertTrue(Files.readString(SAVED).contains("\"preset\": \"SUBTLE\""));
		mc.gui.keyPress(key);
		TestGame.run(mc, 1);
		assertNull(mc.gui.screen(), "a press right after the key closed it does not open it again");
		mc.gui.keyRelease(key);
	}

	@Test
	void modMenuAndForgeEachOpenItOverTheirParent() {
		// Constructing TactileForge with this context registers the config-screen extension point
		// the loop below asks for.
		FMLJavaModLoadingContext forge = new FMLJavaModLoadingContext();
		new TactileForge(forge);
		Minecraft mc = TestGame.world();
		Screen modList = new Screen(Component.literal("Mods")) {};
		// One screen from GameHooks.configScreen and one from the Forge factory, both built over
		// the same parent.
		for (Screen made : List.of(GameHooks.configScreen(modList),
				forge.extensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).screenFunction().apply(modList))) {
			mc.gui.setScreen(made);
			assertInstanceOf(TactileScreen.class, mc.gui.screen());
			click(mc, "Done");
			// Done must bring back the very parent screen object, not a new one.
			assertSame(modList, mc.gui.screen());
		}
	}

	@Test
	void sodiumsPageCarriesEveryToggleAndItsBindingsChangeAndSaveTheConfig() throws Exception {
		TestGame.world();
		// The first page of the first Sodium options entry holds the mod's options.
		var page = GameHooks.sodiumOptions().get(0).pages().get(0);
		List<OptionBuilder<?, ?>> options = page.groups().stream().flatMap(g -> g.options().stream()).toList();
		int toggles = TactileOptions.categories(Tactile.config).stream().mapToInt(c -> c.toggles().size()).sum();
		// Two options come before the toggles: the master switch at index 0 and the preset at
		// index 1, as cast below.
		assertEquals(2 + toggles, options.size());
		for (OptionBuilder<?, ?> o : options) {
			// Neither an option's name nor its tooltip may be a raw tactile. key.
			assertFalse(o.name().getString().startsWith("tactile.") || o.tooltip().getString().startsWith("tactile."), o.id().toString());
		}
		@SuppressWarnings("unchecked")
		OptionBuilder<Boolean, ?> hitFreeze = (OptionBuilder<Boolean, ?>) options.stream()
			.filter(o -> o.id().getPath().equals("combat/hit_freeze")).findFirst().orElseThrow();
		Files.deleteIfExists(SAVED);
		// Applying through Sodium's binding must change the config, move the preset to CUSTOM and
		// write the file at once.
		hitFreeze.apply(false);
		assertFalse(Tactile.config.combat.hitFreeze);
		assertEquals("CUSTOM", Tactile.config.preset);
		assertTrue(Files.readString(SAVED).contains("\"hitFreeze\": false"));

		@SuppressWarnings("unchecked")
		OptionBuilder<TactileOptions.Preset, ?> preset = (OptionBuilder<TactileOptions.Preset, ?>) options.get(1);
		// Applying CINEMATIC must set intensity 1.4, be saved, and be read back by the binding.
		preset.apply(TactileOptions.Preset.CINEMATIC);
		assertEquals(1.4f, Tactile.config.intensity);
		assertEquals(TactileOptions.Preset.CINEMATIC, preset.get());
		assertTrue(Files.readString(SAVED).contains("\"preset\": \"CINEMATIC\""));
		@SuppressWarnings("unchecked")
		OptionBuilder<Boolean, ?> master = (OptionBuilder<Boolean, ?>) options.get(0);
		master.apply(false);
		assertFalse(Tactile.config.enabled);
	}
}
