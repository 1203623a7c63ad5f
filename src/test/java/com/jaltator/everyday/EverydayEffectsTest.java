/*
 * Checks the particles the mod adds when certain game sounds play or entity events arrive, the
 * sparks around a level-up, and the larger, further-spinning totem animation, each against its
 * config switch. added snapshots the particle set before an action and counts the new particles
 * that match a predicate. sound builds on added: it plays a sound through the level, expects an
 * exact count, flips the switch and then expects none. Each test starts from world(), which runs
 * one tick before anything is counted.
 */
package com.jaltator.everyday;

import static com.jaltator.water.Watch.plain;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import com.jaltator.Tactile;
import com.jaltator.TestGame;
import com.jaltator.effects.Spark;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.Blocks;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** Effects the mod adds to the game's everyday sounds, the level-up sparks and the bigger totem animation. */
class EverydayEffectsTest {
	private static Minecraft world() {
		Minecraft mc = TestGame.world();
		TestGame.run(mc, 1);
		return mc;
	}

	/** How many particles of the kind the action added. */
	private static long added(Minecraft mc, Predicate<Particle> kind, Runnable action) {
		// The snapshot is copied before the action, so only particles that exist afterwards and
		// not before are counted; particles the action removes do not lower the count.
		Set<Particle> old = new HashSet<>(mc.particleEngine.particles());
		action.run();
		return mc.particleEngine.particles().stream().filter(p -> !old.contains(p) && kind.test(p)).count();
	}

	/** The game's sound, played through the level at the point, brings n particles of the kind; switched off, none. */
	private static void sound(Minecraft mc, SoundEvent sound, double x, double y, double z, long n, Predicate<Particle> kind,
			Runnable off) {
		// Played at volume and pitch 1 in the blocks category; the same Runnable is reused, so the
		// on and off runs differ only in the switch.
		Runnable play = () -> mc.level.playLocalSound(x, y, z, sound, SoundSource.BLOCKS, 1f, 1f, false);
		assertEquals(n, added(mc, kind, play));
		off.run();
		assertEquals(0, added(mc, kind, play), "switched off, none");
	}

	/**
	 * Matches any Spark instance, subclasses included, through a method reference to isInstance.
	 */
	private static final Predicate<Particle> SPARK = Spark.class::isInstance;

	@Test
	void tillingThrowsUpChipsOfTheGround() {
		// One till sound just above the grass block at (2, 63, 0) must give exactly 10 grass-block
		// chip particles.
		sound(world(), SoundEvents.HOE_TILL.value(), 2.5, 63.5, 0.5, 10, plain(ParticleTypes.BLOCK, Blocks.GRASS_BLOCK),
				() -> Tactile.config.effects.toolParticles = false);
	}

	@Test
	void flintAndSteelStrikesSparks() {
		sound(world(), SoundEvents.FLINTANDSTEEL_USE, 2.5, 64.5, 0.5, 7, SPARK, () -> Tactile.config.effects.sparks = false);
	}

	@Test
	void emptiedBucketsSplash() {
		sound(world(), SoundEvents.BUCKET_EMPTY, 2.5, 64, 0.5, 14, plain(ParticleTypes.SPLASH, null),
				() -> Tactile.config.effects.bucketSplash = false);
	}

	@Test
	void enchantingSwirlsRunes() {
		sound(world(), SoundEvents.ENCHANTMENT_TABLE_USE, 2.5, 64.5, 0.5, 40, plain(ParticleTypes.ENCHANT, null),
				() -> Tactile.config.effects.enchanting = false);
	}

	@Test
	void aWeaponsmithAtWorkSparksOnTheGrindstone() {
		Minecraft mc = world();
		// A grindstone is placed beside the sound's point, and the work sound played there must
		// give six sparks.
		TestGame.put(mc.level, 3, 64, 0, Blocks.GRINDSTONE);
		sound(mc, SoundEvents.VILLAGER_WORK_WEAPONSMITH, 3.5, 64, 1.5, 6, SPARK,
				() -> Tactile.config.effects.villagerWork = false);
	}

	@Test
	void aBlowOnTheShieldSparksAndSplinters() {
		Minecraft mc = world();
		Predicate<Particle> splinters = plain(ParticleTypes.BLOCK, Blocks.OAK_PLANKS);
		// Event byte 29 must give six sparks and byte 30 eight oak-plank splinters.
		assertEquals(6, added(mc, SPARK, () -> mc.player.handleEntityEvent((byte) 29)));
		assertEquals(8, added(mc, splinters, () -> mc.player.handleEntityEvent((byte) 30)), "a broken shield splinters more");
		Tactile.config.combat.shieldReaction = false;
		// SPARK.or(splinters) counts either kind, so with the switch off event 29 must give
		// neither.
		assertEquals(0, added(mc, SPARK.or(splinters), () -> mc.player.handleEntityEvent((byte) 29)));
	}

	@Test
	void levellingUpRingsThePlayerWithSparks() {
		Minecraft mc = world();
		// The first update after joining is only the sync, so it gives no sparks; going from level
		// 4 to 5 gives 20, and staying on 5 gives none.
		assertEquals(0, added(mc, SPARK, () -> mc.player.setExperienceValues(0f, 0, 4)), "the first update is only the sync");
		assertEquals(20, added(mc, SPARK, () -> mc.player.setExperienceValues(0f, 80, 5)));
		assertEquals(0, added(mc, SPARK, () -> mc.player.setExperienceValues(0.5f, 85, 5)), "no new level");
		Tactile.config.effects.levelUp = false;
		assertEquals(0, added(mc, SPARK, () -> mc.player.setExperienceValues(0f, 110, 6)));
	}

	/** The totem's size and its turn about the upright axis, 10.5 ticks after the player's totem popped. */
	private static float[] totem(Minecraft mc) {
		mc.player.handleEntityEvent((byte) 35);
		TestGame.run(mc, 10);
		List<SubmitNodeCollector.ItemSubmit> items = mc.gameRenderer.lastFrame().items().stream()
				.filter(i -> i.context() == ItemDisplayContext.GROUND).toList();
		// Exactly one item drawn in the ground display context is expected in the frame.
		assertEquals(1, items.size());
		Matrix4f m = items.get(0).pose().pose();
		// The scale is the length of the first column's x and z terms, and the turn is atan2 of
		// those terms in degrees. For a quarter turn at scale 1.4, m00 is 0 and m02 is -1.4, which
		// gives a size of 1.4 and an angle of 90.
		return new float[] {(float) Math.hypot(m.m00(), m.m02()), (float) Math.toDegrees(Math.atan2(-m.m02(), m.m00()))};
	}

	@Test
	void theTotemAnimationIsBiggerAndSpinsFurther() {
		Minecraft mc = world();
		float[] on = totem(mc);
		Tactile.config.effects.totemPop = false;
		// Forty ticks pass between the two pops, so the second measurement starts a new animation.
		TestGame.run(mc, 40);
		float[] off = totem(mc);
		assertEquals(1.4f, on[0] / off[0], 1e-3f, "1.4 times the size");
		// 1440 degrees over 900 is 1.6: four whole turns against two and a half, both measured 10
		// ticks after their pop.
		assertEquals(1440f / 900f, on[1] / off[1], 1e-3f, "four turns in place of two and a half");
	}
}
