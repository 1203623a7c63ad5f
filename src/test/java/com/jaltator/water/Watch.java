package com.jaltator.water;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.TestGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** What the game showed over some ticks: the particles that appeared, the sounds played, and flat quads at one height. */
public final class Watch {
	/** Where rings lie: just over the top of still water in the floor (its block is y 63). */
	public static final double RINGS = 63 + 8 / 9.0 + 0.012;

	public final List<Particle> particles = new ArrayList<>();
	public final List<SoundInstance> sounds = new ArrayList<>();
	/** Centres of the quads each frame drew lying flat at the watched height. */
	public final List<Vec3> flats = new ArrayList<>();

	/** Runs the ticks (each with a frame), calling each before every tick, and watches quads lying at height y. */
	public static Watch run(Minecraft mc, int ticks, double y, Runnable each) {
		Watch w = new Watch();
		Set<Particle> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		seen.addAll(mc.particleEngine.particles());
		int played = mc.getSoundManager().played().size();
		for (int t = 0; t < ticks; t++) {
			each.run();
			TestGame.run(mc, 1);
			for (Particle p : mc.particleEngine.particles()) if (seen.add(p)) w.particles.add(p);
			Vec3 cam = mc.gameRenderer.cameraState().pos;
			for (SubmitNodeCollector.CustomGeometry g : mc.gameRenderer.lastFrame().customGeometry()) {
				List<SubmitNodeCollector.Vertex> v = g.vertices();
				for (int i = 0; i + 3 < v.size(); i += 4) {
					if (!(Math.abs(v.get(i).y() + cam.y - y) < 2e-3)) continue;
					w.flats.add(new Vec3((v.get(i).x() + v.get(i + 2).x()) / 2 + cam.x, y, (v.get(i).z() + v.get(i + 2).z()) / 2 + cam.z));
				}
			}
		}
		List<SoundInstance> all = mc.getSoundManager().played();
		w.sounds.addAll(all.subList(Math.min(played, all.size()), all.size()));
		return w;
	}

	/**
	 * Sets the scene up in a fresh world with the switch on, then again with it off: every count the scene
	 * gives must be above 0 the first time and all 0 the second.
	 */
	public static void onOff(BiConsumer<TactileConfig, Boolean> toggle, Function<Minecraft, long[]> scene) {
		for (boolean on : new boolean[] {true, false}) {
			Minecraft mc = TestGame.world();
			toggle.accept(Tactile.config, on);
			long[] counts = scene.apply(mc);
			String seen = (on ? "on: " : "off: ") + Arrays.toString(counts);
			assertTrue(on ? Arrays.stream(counts).allMatch(n -> n > 0) : Arrays.stream(counts).allMatch(n -> n == 0), seen);
		}
	}

	public static Watch run(Minecraft mc, int ticks) {
		return run(mc, ticks, Double.NaN, () -> {});
	}

	/** Fills the box (corners included) with a block state. */
	public static void fill(Minecraft mc, int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
		for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
			mc.level.setBlock(new BlockPos(x, y, z), state, 3);
	}

	public static void fill(Minecraft mc, int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
		fill(mc, x0, y0, z0, x1, y1, z1, block.defaultBlockState());
	}

	/** An entity of the type put into the level at a spot. */
	public static <T extends Entity> T spawn(Minecraft mc, EntityType<T> type, double x, double y, double z) {
		T e = type.create(mc.level, EntitySpawnReason.NATURAL);
		e.snapTo(x, y, z, 0, 0);
		mc.level.addFreshEntity(e);
		return e;
	}

	public long count(Predicate<Particle> kind) {
		return particles.stream().filter(kind).count();
	}

	public long count(Class<? extends Particle> kind) {
		return count(kind::isInstance);
	}

	/** The game's own particles of a type, and of a block's when the block is given. */
	public static Predicate<Particle> plain(ParticleType<?> type, Block block) {
		return p -> p instanceof ParticleEngine.Plain plain && plain.options().getType() == type
				&& (block == null || ((BlockParticleOption) plain.options()).getState().is(block));
	}

	/** The game's own particles of a type. */
	public long count(ParticleType<?> type) {
		return count(plain(type, null));
	}

	public long count(SoundEvent sound) {
		return sounds.stream().filter(s -> s.getIdentifier().equals(sound.location())).count();
	}

	/** Flat quads centred within the box x0..x1, z0..z1. */
	public long flats(double x0, double x1, double z0, double z1) {
		return flats.stream().filter(p -> p.x >= x0 && p.x < x1 && p.z >= z0 && p.z < z1).count();
	}
}
