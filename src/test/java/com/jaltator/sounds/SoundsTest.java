/*
 * Each test plays a scene inside played, which counts the instances of one sound added to the
 * sound manager's played list while the scene ran. walk and fall return scenes that first put the
 * player back at a fixed spot, so repeated calls on the same world start alike. Each test checks
 * the sound occurs, then switches its config option off and checks it no longer does; voice builds
 * its night world twice for this, on and off.
 */
package com.jaltator.sounds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.jaltator.Tactile;
import com.jaltator.TestGame;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The mod's sounds of entities near the player, and the biome soundscape. */
class SoundsTest {
	/** How many sounds of the event were played while the action ran. */
	static long played(Minecraft mc, Identifier sound, Runnable action) {
		List<SoundInstance> played = mc.getSoundManager().played();
		// Only entries after this size count, so sounds from before the action are ignored.
		int before = played.size();
		action.run();
		return played.subList(before, played.size()).stream().filter(s -> s.getIdentifier().equals(sound)).count();
	}

	/** Walks the player forward (towards +z) from where the world starts it, for the ticks, then lets it stop. */
	private static Runnable walk(Minecraft mc, int ticks) {
		return () -> {
			// Yaw 0 faces +z, so holding the forward key walks into the placed blocks.
			mc.player.snapTo(0.5, 64, 0.5, 0, 0);
			// 87 is GLFW's W key, the default forward binding.
			KeyMapping.set(87, true);
			TestGame.run(mc, ticks);
			KeyMapping.set(87, false);
			// Ten more ticks let the player come to rest before the next scene.
			TestGame.run(mc, 10);
		};
	}

	/** Drops the player from the height onto the block at (0, 63, 0). */
	private static Runnable fall(Minecraft mc, double from) {
		return () -> {
			mc.player.snapTo(0.5, from, 0.5, 0, 0);
			TestGame.run(mc, 40);
		};
	}

	@Test
	void leavesAndGrassRustleWhenPushedThrough() {
		Minecraft mc = TestGame.world();
		// Leaves form a two-high, two-deep wall at z 2 and 3 in the walk's path; grass follows at
		// z 5 and 6.
		for (int z = 2; z <= 3; z++) for (int y = 64; y <= 65; y++) TestGame.put(mc.level, 0, y, z, Blocks.OAK_LEAVES);
		for (int z = 5; z <= 6; z++) TestGame.put(mc.level, 0, 64, z, Blocks.SHORT_GRASS);
		Identifier leaves = SoundEvents.AZALEA_LEAVES_STEP.location();
		Identifier grass = Blocks.SHORT_GRASS.defaultBlockState().getSoundType().getStepSound().location();
		assertTrue(played(mc, leaves, walk(mc, 60)) > 0, "the leaves rustle");
		assertTrue(played(mc, grass, walk(mc, 60)) > 0, "the grass rustles");
		Tactile.config.sounds.leavesRustle = false;
		Tactile.config.sounds.grassRustle = false;
		assertEquals(0, played(mc, leaves, walk(mc, 60)) + played(mc, grass, walk(mc, 60)), "switched off");
	}

	@Test
	void wadingSplashesAtEachStep() {
		Minecraft mc = TestGame.world();
		// Water along z 1 to 6 at foot level makes each step of the walk a wading step.
		for (int z = 1; z <= 6; z++) TestGame.put(mc.level, 0, 64, z, Blocks.WATER);
		Identifier splash = SoundEvents.PLAYER_SWIM.location();
		assertTrue(played(mc, splash, walk(mc, 30)) >= 2);
		Tactile.config.sounds.splashySteps = false;
		assertEquals(0, played(mc, splash, walk(mc, 30)), "switched off");
	}

	@Test
	void aDrawnBowstringCreaks() {
		Minecraft mc = TestGame.world();
		mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
		Runnable draw = () -> {
			// Mouse button 1 is the right button, which draws the bow; 25 ticks hold it past a
			// full draw before release.
			KeyMapping.setMouse(1, true);
			TestGame.run(mc, 25);
			KeyMapping.setMouse(1, false);
			TestGame.run(mc, 2);
		};
		Identifier creak = SoundEvents.CROSSBOW_LOADING_MIDDLE.value().location();
		assertEquals(3, played(mc, creak, draw), "one creak at each stage of the draw");
		Tactile.config.sounds.bowstringCreak = false;
		assertEquals(0, played(mc, creak, draw), "switched off");
	}

	@Test
	void aLongFallLandsWithAThud() {
		Minecraft mc = TestGame.world();
		Identifier thud = Blocks.GRASS_BLOCK.defaultBlockState().getSoundType().getFallSound().location();
		// The block at y 63 has its top at 64, so starting at 65 is a one-block drop and at 72 an
		// eight-block one.
		assertEquals(0, played(mc, thud, fall(mc, 65)), "a short drop is no fall");
		assertEquals(1, played(mc, thud, fall(mc, 72)));
		Tactile.config.sounds.landingThud = false;
		assertEquals(0, played(mc, thud, fall(mc, 72)), "switched off");
	}

	@Test
	void landingOnHayFlopsSoftly() {
		Minecraft mc = TestGame.world();
		TestGame.put(mc.level, 0, 63, 0, Blocks.HAY_BLOCK);
		Identifier flop = SoundEvents.STRAW_BED_FALL.location();
		// From 66 the player drops two blocks onto the hay's top at 64.
		assertEquals(1, played(mc, flop, fall(mc, 66)));
		Tactile.config.sounds.cushionFlop = false;
		assertEquals(0, played(mc, flop, fall(mc, 66)), "switched off");
	}

	/**
	 * A world with deep ground out to where the voices call from, in the biome at the time of day; the voice is heard
	 * within the ticks, and in the same world started anew with the voice's switch off, not in as many.
	 */
	private static void voice(String path, ResourceKey<Biome> biome, long time, int ticks, Runnable off) {
		Identifier id = Identifier.fromNamespaceAndPath("tactile", path);
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = TestGame.world();
			if (!on) off.run();
			// A 97 by 97 area around the origin gets 30 layers of stone under a grass surface, all
			// set to the chosen biome.
			for (int x = -48; x <= 48; x++) {
				for (int z = -48; z <= 48; z++) {
					for (int y = 33; y < 63; y++) TestGame.put(mc.level, x, y, z, Blocks.STONE);
					TestGame.put(mc.level, x, 63, z, Blocks.GRASS_BLOCK);
					mc.level.setBiome(x, z, Biomes.holder(biome));
				}
			}
			// 18000 is midnight on the overworld clock.
			mc.level.setOverworldClockTime(time);
			long heard = 0;
			// Ticks run one at a time and stop at the first tick with the voice, whose count must
			// then be exactly one.
			for (int t = 0; t < ticks && heard == 0; t++) heard = played(mc, id, () -> TestGame.run(mc, 1));
			assertEquals(on ? 1 : 0, heard, on ? "heard" : "switched off, not heard");
		}
	}

	@Test
	void cricketsChirpOnPlainsAtNight() {
		// Crickets hang on the general soundscape switch, frogs and owls on their own switches.
		voice("ambient.crickets", Biomes.PLAINS, 18000, 100, () -> Tactile.config.sounds.biomeSoundscapes = false);
	}

	@Test
	void frogsCallInTheSwampAtNight() {
		voice("ambient.frogs", Biomes.SWAMP, 18000, 700, () -> Tactile.config.sounds.animalCalls = false);
	}

	@Test
	void owlsHootInTheForestAtNight() {
		voice("ambient.night.owl", Biomes.FOREST, 18000, 1100, () -> Tactile.config.sounds.nightCalls = false);
	}
}
