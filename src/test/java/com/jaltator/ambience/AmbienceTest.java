/*
 * Tests each block ambience effect by building a small scene around the player, ticking until new
 * particles of the expected kind appear, and then switching the matching config flag off and
 * checking that none appear. seen measures new particles against a snapshot of the particle
 * engine. onOff wraps seen into an on-then-off check. world() deepens the stone so the only dark
 * air is what a test builds.
 */
package com.jaltator.ambience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static com.jaltator.water.Watch.fill;
import static com.jaltator.water.Watch.plain;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.effects.Leaf;
import com.jaltator.effects.Mote;
import com.jaltator.effects.Outdoors;
import com.jaltator.effects.Moth;
import com.jaltator.effects.Puff;
import com.jaltator.effects.Spark;
import com.jaltator.effects.WindowDrop;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

/** Block ambience from the level's animateTick around the player, and the particle hooks. */
class AmbienceTest {
	/** Runs up to max ticks, stopping at the first that brings new particles of the kind; returns how many it brought. */
	static long seen(Minecraft mc, int max, Predicate<Particle> kind) {
		// The snapshot is taken once per call: particles alive before the call never count, while
		// matching ones born in any tick since then do.
		Set<Particle> old = new HashSet<>(mc.particleEngine.particles());
		for (int t = 0; t < max; t++) {
			TestGame.run(mc, 1);
			// For example, if nothing matches in the first two ticks and the third brings two
			// matching particles, 2 is returned and no further ticks run.
			long n = mc.particleEngine.particles().stream().filter(p -> !old.contains(p) && kind.test(p)).count();
			if (n > 0) return n;
		}
		// Zero means that all max ticks passed without a new particle of this kind.
		return 0;
	}

	/** Some show up within max ticks; switched off (once what was under way is done), none in as many ticks. */
	static void onOff(Minecraft mc, int max, Predicate<Particle> kind, Runnable off) {
		assertTrue(seen(mc, max, kind) > 0, "shows up");
		off.run();
		// These 40 ticks run before the second seen takes its snapshot, so particles that were
		// already under way when the flag changed fall into that snapshot and don't count.
		TestGame.run(mc, 40);
		assertEquals(0, seen(mc, max, kind), "switched off, none");
	}

	/** Motes of this job alone: pollen, which drifts about on fine days, is switched off. */
	static Predicate<Particle> motes() {
		// Setting the flag here is a side effect that keeps pollen off for the rest of the test;
		// the predicate itself checks only the class.
		Tactile.config.ambience.pollenFluff = false;
		return Mote.class::isInstance;
	}

	/** The test world with its ground made deep, so that no dark air lies under it. */
	static Minecraft world() {
		Minecraft mc = TestGame.world();
		// The base world has stone at y 58 to 62 under grass at 63; this adds 25 stone layers,
		// from y 33 to 57, across the whole -16 to 16 square.
		fill(mc, -16, 33, -16, 16, 57, 16, Blocks.STONE);
		return mc;
	}

	@Test
	void fallingLeavesTakeOverFromTheGamesLeafParticles() {
		Minecraft mc = world();
		// A 13 by 13 layer of leaves at y 67, three blocks above the player's feet at y 64.
		fill(mc, -6, 67, -6, 6, 67, 6, Blocks.OAK_LEAVES);
		Predicate<Particle> games = plain(ParticleTypes.BLOCK, Blocks.OAK_LEAVES);
		assertTrue(seen(mc, 200, Leaf.class::isInstance) > 0, "the mod's leaves fall");
		// While the mod's leaves are on, the game's oak-leaf block particles must not appear at
		// all within 150 ticks.
		assertEquals(0, seen(mc, 150, games), "the game's own leaf particles are skipped");
		Tactile.config.ambience.fallingLeaves = false;
		// The flag is switched off here without onOff's 40-tick wait; the game's leaf particles
		// must come back and the mod's must stop.
		assertTrue(seen(mc, 200, games) > 0, "switched off, the game's leaves again");
		assertEquals(0, seen(mc, 150, Leaf.class::isInstance));
	}

	@Test
	void breakingALogShakesLeavesDown() {
		Minecraft mc = world();
		fill(mc, -1, 67, -1, 5, 67, 5, Blocks.OAK_LEAVES);
		// A log column at x 2, z 2, from y 64 to 66, touching the leaf layer above it.
		fill(mc, 2, 64, 2, 2, 66, 2, Blocks.OAK_LOG);
		// One tick first, so the particles the scene already makes are in the snapshot and only
		// those from the break count.
		TestGame.run(mc, 1);
		Set<Particle> old = new HashSet<>(mc.particleEngine.particles());
		Predicate<Particle> leaf = p -> p instanceof Leaf && !old.contains(p);
		// No tick runs between the break and the check, so the leaves must be added while
		// destroyBlock itself runs.
		mc.gameMode.destroyBlock(new BlockPos(2, 66, 2));
		assertTrue(mc.particleEngine.particles().stream().filter(leaf).count() > 0, "leaves shaken down");
		// The first break's leaves join the snapshot, so the second break is measured on its own.
		old.addAll(mc.particleEngine.particles());
		Tactile.config.ambience.treeShake = false;
		mc.gameMode.destroyBlock(new BlockPos(2, 65, 2));
		assertEquals(0, mc.particleEngine.particles().stream().filter(leaf).count(), "switched off, none");
	}

	@Test
	void dustMotesFloatInADarkRoom() {
		Minecraft mc = world();
		fill(mc, -5, 64, -5, 5, 68, 5, Blocks.STONE);
		// Hollowing -4 to 4 inside the -5 to 5 stone box leaves a closed 9 by 9 room, four blocks
		// high, with its roof at y 68 and the player inside it.
		fill(mc, -4, 64, -4, 4, 67, 4, Blocks.AIR);
		onOff(mc, 200, motes(), () -> Tactile.config.ambience.dustMotes = false);
	}

	@Test
	void caveDustTricklesFromStoneCeilings() {
		Minecraft mc = world();
		// Low galleries, one above the other, closed all round.
		fill(mc, -15, 51, -15, 15, 79, 15, Blocks.STONE);
		// An air layer at each even y from 52 to 78, fourteen in all, each with a stone ceiling
		// one block above it.
		for (int y = 52; y < 79; y += 2) fill(mc, -14, y, -14, 14, y, 14, Blocks.AIR);
		onOff(mc, 1000, plain(ParticleTypes.FALLING_DUST, Blocks.STONE), () -> Tactile.config.ambience.caveDust = false);
	}

	@Test
	void soulWispsRiseOverSoulSand() {
		Minecraft mc = world();
		fill(mc, -6, 63, -6, 6, 63, 6, Blocks.SOUL_SAND);
		onOff(mc, 200, motes(), () -> Tactile.config.ambience.soulWisps = false);
	}

	@Test
	void embersFlyFromFire() {
		Minecraft mc = world();
		fill(mc, 3, 64, -5, 3, 64, 5, Blocks.FIRE);
		onOff(mc, 200, Spark.class::isInstance, () -> Tactile.config.ambience.embers = false);
	}

	@Test
	void mushroomCapsShedSpores() {
		Minecraft mc = world();
		// The huge mushroom block's DOWN face property is set to false, unlike its default state.
		BlockState cap = Blocks.RED_MUSHROOM_BLOCK.defaultBlockState().setValue(BlockStateProperties.DOWN, false);
		fill(mc, -6, 67, -6, 6, 67, 6, cap);
		onOff(mc, 200, motes(), () -> Tactile.config.ambience.mushroomSpores = false);
	}

	@Test
	void snowFallsFromSnowyTrees() {
		Minecraft mc = world();
		fill(mc, -6, 67, -6, 6, 67, 6, Blocks.SPRUCE_LEAVES);
		fill(mc, -6, 68, -6, 6, 68, 6, Blocks.SNOW);
		onOff(mc, 400, plain(ParticleTypes.ITEM_SNOWBALL, null), () -> Tactile.config.sky.snowFromTrees = false);
	}

	@Test
	void rainRunsDownWindows() {
		Minecraft mc = world();
		fill(mc, 3, 64, -5, 3, 66, 5, Blocks.GLASS);
		// A rain level of 1 is full rain.
		mc.level.setRainLevel(1f);
		onOff(mc, 200, WindowDrop.class::isInstance, () -> Tactile.config.sky.windowDrops = false);
	}

	@Test
	void mothsCircleLightsAtNight() {
		Minecraft mc = world();
		// 18000 is midnight on the game's day clock.
		mc.level.setOverworldClockTime(18000);
		fill(mc, 3, 64, -5, 3, 64, 5, Blocks.TORCH);
		onOff(mc, 200, Moth.class::isInstance, () -> Tactile.config.wildlife.moths = false);
	}

	@Test
	void sculkGivesOffDust() {
		Minecraft mc = world();
		fill(mc, -6, 63, -6, 6, 63, 6, Blocks.SCULK);
		onOff(mc, 200, Puff.class::isInstance, () -> Tactile.config.world.sculkDust = false);
	}

	@Test
	void bubblesPopAtTheSurface() {
		Minecraft mc = world();
		// A single water block, with the bubble below added at 3.5, 64.3, 0.5, inside that block.
		TestGame.put(mc.level, 3, 64, 0, Blocks.WATER);
		Predicate<Particle> pop = plain(ParticleTypes.BUBBLE_POP, null);
		mc.level.addParticle(ParticleTypes.BUBBLE, 3.5, 64.3, 0.5, 0, 0, 0);
		assertTrue(seen(mc, 200, pop) > 0, "the bubble lives on to the surface and pops");
		Tactile.config.ambience.poppingBubbles = false;
		mc.level.addParticle(ParticleTypes.BUBBLE, 3.5, 64.3, 0.5, 0, 0, 0);
		// The same bubble is added again after the switch, and no pop may follow within 200 ticks.
		assertEquals(0, seen(mc, 200, pop), "switched off, it dies under water");
	}

	@Test
	void campfireSmokeLeansWithTheWind() {
		Minecraft mc = world();
		for (boolean on : new boolean[] {true, false}) {
			Tactile.config.sky.smokeInWind = on;
			// Each pass makes new smoke at 3.5, 64.5, 0.5 that rises at 0.05 a tick and has no
			// horizontal speed.
			Particle smoke = mc.particleEngine.createParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, 3.5, 64.5, 0.5, 0, 0.05, 0);
			double wind = Outdoors.windAngle(mc.level);
			TestGame.run(mc, 40);
			// Projects the horizontal drift onto the wind direction, using cos for x and sin for
			// z; for example, a drift of 0.4 in x with a wind angle of 0 gives along = 0.4.
			double along = (smoke.getX() - 3.5) * Math.cos(wind) + (smoke.getZ() - 0.5) * Math.sin(wind);
			// Vanilla's own random drift adds at most 0.0002 a tick to each horizontal speed: under 0.24 in 40 ticks.
			assertTrue(on ? along > 0.3 : Math.abs(along) < 0.24, (on ? "drifts down-wind: " : "switched off, rises: ") + along);
		}
	}
}
