package com.jaltator.animals;

import com.jaltator.RenderStateExtras;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.feline.Cat;

/**
 * Cats near a playing jukebox nod along to the disc's beat. Discs with a known tempo use
 * it, unknown discs fall back to 60 BPM, and a few discs get no jam at all. Lying cats do
 * not jam.
 *
 * <p>The beat phase runs on a nanosecond clock that stops while the game is paused,
 * measured from when the jukebox started its disc.
 */
public final class CatJam {
	/** Tempo, and the offset in seconds of the first beat. */
	private record Beat(float bpm, float offset) {}

	/**
	 * Keys are the path of the song's sound event, as resolved in started() and poll(). The offset
	 * is the number of seconds from the start of the disc until the first counted beat.
	 */
	private static final java.util.Map<String, Beat> DISCS = java.util.Map.<java.lang.String, com.jaltator.animals.CatJam.Beat>ofEntries(
		java.util.Map.entry("music_disc.cat", new Beat(112f, 0f)),
		java.util.Map.entry("music_disc.blocks", new Beat(110f, 6.56f)),
		java.util.Map.entry("music_disc.chirp", new Beat(109.85f, 0f)),
		java.util.Map.entry("music_disc.far", new Beat(65f, 0f)),
		java.util.Map.entry("music_disc.mall", new Beat(115f, 16.69f)),
		java.util.Map.entry("music_disc.mellohi", new Beat(90.75f, 0f)),
		java.util.Map.entry("music_disc.stal", new Beat(105f, 0f)),
		java.util.Map.entry("music_disc.strad", new Beat(94f, 0f)),
		java.util.Map.entry("music_disc.ward", new Beat(107f, 17.95f)),
		java.util.Map.entry("music_disc.wait", new Beat(114f, 0f)),
		java.util.Map.entry("music_disc.otherside", new Beat(92f, 0f)),
		java.util.Map.entry("music_disc.pigstep", new Beat(85f, 1.40f)),
		java.util.Map.entry("music_disc.relic", new Beat(68f, 4.05f)),
		java.util.Map.entry("music_disc.creator_music_box", new Beat(111f, 2.672f)),
		java.util.Map.entry("music_disc.creator", new Beat(90f, 0.05f)),
		java.util.Map.entry("music_disc.precipice", new Beat(136f, 0.065f)),
		java.util.Map.entry("music_disc.tears", new Beat(98.595f, 19.51f)),
		java.util.Map.entry("music_disc.lava_chicken", new Beat(157f, 0.37f)),
		java.util.Map.entry("music_disc.bounce", new Beat(67f, 13.43f))
	);
	/** Discs cats do not jam to. */
	private static final java.util.Set<String> NO_BEAT = java.util.Set.of("music_disc.13", "music_disc.11", "music_disc.5");
	/** Unknown disc fallback. */
	private static final Beat UNKNOWN = new Beat(60f, 0f);
	/**
	 * Search radius in blocks, measured to the jukebox block's center. beat() compares it squared,
	 * so cats closer than 16 blocks (256 squared) jam.
	 */
	private static final double RANGE = 16.0;

	/** A disc currently playing at a jukebox. */
	private record Playing(Beat beat, long startClock, float lengthSeconds) {}

	/** Steady pause-proof clock in nanoseconds. */
	private static long clock;
	/**
	 * Baseline for the next tick's elapsed time. It starts at class load, so the first tick adds
	 * the time since then.
	 */
	private static long lastTick = System.nanoTime();
	private static boolean paused;

	/**
	 * While paused the clock holds still. Otherwise it adds the time since the last tick, so
	 * readings between ticks keep advancing smoothly.
	 */
	private static long clockNow() { return paused ? clock : clock + (System.nanoTime() - lastTick); }
	private static final java.util.Map<BlockPos, Playing> PLAYING = new java.util.HashMap<>();
	private static Object lastLevel;

	private CatJam() {}

	/** Jukebox started a disc; resolve its tempo and when it began. */
	public static void started(BlockPos pos, net.minecraft.core.Holder<net.minecraft.world.item.JukeboxSong> song) {
		// Prefer the registry key of the sound event. A holder without a key falls back to the
		// sound's own location.
		net.minecraft.resources.Identifier id = song.value().soundEvent().unwrapKey().map(k -> k.identifier()).orElse(null);
		start(pos, id == null ? song.value().soundEvent().value().location().getPath() : id.getPath(),
			song.value().lengthInSeconds());
	}

	private static void start(BlockPos pos, String path, float lengthSeconds) {
		// Also drops any earlier disc tracked at this jukebox, so swapping to a no-jam disc stops
		// the cats.
		if (NO_BEAT.contains(path)) { PLAYING.remove(pos); return; }
		Beat beat = DISCS.getOrDefault(path, UNKNOWN);
		// The position is made immutable because it is kept as a map key after this call returns.
		PLAYING.put(pos.immutable(), new Playing(beat, clockNow(), lengthSeconds));
		com.jaltator.Tactile.LOGGER.debug("Tactile: jukebox at {} is playing {}; cats nearby jam at {} BPM", pos.toShortString(), path, beat.bpm);
	}

	/**
	 * Reconcile the tracked jukeboxes with the songs the client is playing, once per tick:
	 * start tracking sounding jukeboxes not yet known, drop the ones no longer playing.
	 */
	public static void poll(java.util.Map<BlockPos, net.minecraft.client.resources.sounds.SoundInstance> songs) {
		if (!com.jaltator.Tactile.config.enabled || !com.jaltator.Tactile.config.animals.catJam) return;
		for (var e : songs.entrySet()) {
			// Only untracked jukeboxes start here, so a start time recorded by started() is never
			// reset. The song length is not read here, so 600 seconds is used as a cap.
			if (!PLAYING.containsKey(e.getKey()) && net.minecraft.client.Minecraft.getInstance()
					.getSoundManager().isActive(e.getValue()))
				start(e.getKey(), e.getValue().getIdentifier().getPath(), 600f);
		}
		// Any jukebox the client no longer reports is dropped, including ones registered through
		// started().
		PLAYING.keySet().removeIf(pos -> !songs.containsKey(pos));
	}

	/** Jukebox stopped; that house's cats stop jamming. */
	public static void stopped(BlockPos pos) { PLAYING.remove(pos); }

	/** Beat phase for a cat, or NaN when it should not jam at all. */
	public static float beat(Cat cat) {
		if (PLAYING.isEmpty() || !com.jaltator.Tactile.config.enabled || !com.jaltator.Tactile.config.animals.catJam || cat.isLying()) return Float.NaN;
		long now = clockNow();
		// Expire a disc one second after its length. For example, a 185 s song is dropped once 186
		// s have passed.
		PLAYING.values().removeIf(p -> (now - p.startClock) / 1e9 > p.lengthSeconds + 1.0f);
		Playing nearest = null;
		// Only jukeboxes strictly inside the range count. When several qualify, the closest wins.
		double best = RANGE * RANGE;
		for (var e : PLAYING.entrySet()) {
			double d = cat.distanceToSqr(e.getKey().getX() + 0.5, e.getKey().getY() + 0.5, e.getKey().getZ() + 0.5);
			if (d < best) { best = d; nearest = e.getValue(); }
		}
		if (nearest == null) return Float.NaN;
		// Worked example for ward (107 BPM, offset 17.95): 20 s after start gives 2.05 s, which is
		// 2.05 * 107 / 60 ≈ 3.66 beats.
		float seconds = (float) ((now - nearest.startClock) / 1e9) - nearest.beat.offset;
		if (seconds < 0) return Float.NaN; // before the disc's first beat
		return seconds * nearest.beat.bpm / 60f;
	}

	/** Copy the current beat into a cat's render state. */
	public static void extract(Cat cat, net.minecraft.client.renderer.entity.state.CatRenderState state) {
		((RenderStateExtras) (Object) state).tactile$setBeat(beat(cat));
	}

	/**
	 * Nod the head on each beat with a quick decelerating dip, tilt it to alternating
	 * sides, and swing the tail tip in time.
	 */
	public static void pose(net.minecraft.client.renderer.entity.state.FelineRenderState state,
			net.minecraft.client.model.geom.ModelPart head,
			net.minecraft.client.model.geom.ModelPart tail1, net.minecraft.client.model.geom.ModelPart tail2) {
		float beat = ((RenderStateExtras) (Object) state).tactile$beat();
		if (Float.isNaN(beat)) return;
		float frac = beat - net.minecraft.util.Mth.floor(beat);
		// The dip is full on the beat and eases to 0.25 halfway to the next one.
		float nod = (1f - frac) * (1f - frac);
		// Even beats tilt one way and odd beats the other.
		boolean left = (net.minecraft.util.Mth.floor(beat) & 1) == 0;
		head.xRot += 0.55f * nod; head.y += 1.2f * nod;
		head.zRot += (left ? 0.2f : -0.2f) * net.minecraft.util.Mth.sin(frac * (float) Math.PI);
		// One full tail swing lasts two beats.
		tail2.zRot += net.minecraft.util.Mth.sin(beat * (float) Math.PI) * 0.6f;
	}

	/** Advance the pause-proof clock and poll jukeboxes; called once per client tick. */
	public static void tick(net.minecraft.client.Minecraft mc) {
		long now = System.nanoTime();
		// The elapsed interval is counted using the pause state from the previous tick, before
		// this tick reads the new state.
		if (!paused) clock += now - lastTick;
		lastTick = now;
		paused = mc.isPaused();
		// Tracked positions belong to the old level, so they are dropped when the level changes,
		// including when it becomes null.
		if (mc.level != lastLevel) { PLAYING.clear(); lastLevel = mc.level; }
		if (mc.level != null)
			poll(((com.jaltator.mixin.LevelEventHandlerAccessor) ((com.jaltator.mixin.ClientLevelAccessor) mc.level)
				.tactile$levelEventHandler()).tactile$playingJukeboxSongs());
	}
}
