package com.jaltator.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;

/**
 * A small spark that cools from {@code hot} to {@code cool} while stepping
 * through the vanilla spark frames. Always drawn at full brightness.
 */
public final class Spark extends SingleQuadParticle {
	private final int hot, cool;

	public Spark(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
			int hot, int cool, float size, int life, float gravity) {
		// Starts on frame 7 to match t = 0 in tick.
		super(level, x, y, z, frame(7));
		this.xd = vx; this.yd = vy; this.zd = vz;
		this.hot = hot; this.cool = cool;
		this.quadSize = size;
		this.lifetime = life;
		this.gravity = gravity;
		this.friction = 0.9f;
		setSize(0.02f, 0.02f);
		// Applies the hot colour before the first tick, so the spark never appears untinted.
		colour(0);
	}

	/** Adds a spark, unless {@link Fx#allowed} rejects the position. */
	public static void spawn(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
			int hot, int cool, float size, int life, float gravity) {
		if (!Fx.allowed(x, y, z, false)) return;
		Minecraft.getInstance().particleEngine
				.add(new Spark(level, x, y, z, vx, vy, vz, hot, cool, size, life, gravity));
	}

	/**
	 * Read in step with FRAME_PATHS. Both need eight entries, one for each index 0 to 7 that frame
	 * accepts.
	 */
	private static final String[] FRAME_KEYS = {
			"p:spark_0", "p:spark_1", "p:spark_2", "p:spark_3", "p:spark_4", "p:spark_5", "p:spark_6", "p:spark_7"};

	private static final String[] FRAME_PATHS;

	static {
		FRAME_PATHS = new String[8];
		for (int i = 0; i < 8; i++) FRAME_PATHS[i] = "spark_" + i;
	}

	private static TextureAtlasSprite frame(int i) {
		return Fx.vanilla(AtlasIds.PARTICLES, FRAME_KEYS[i], FRAME_PATHS[i]);
	}

	/** The white concrete sprite, for flat-coloured quads. */
	static TextureAtlasSprite white() {
		return Fx.vanilla(AtlasIds.BLOCKS, "b:white", "block/white_concrete");
	}

	@Override
	public void tick() {
		super.tick();
		// max(1, ...) avoids dividing by zero when the lifetime is 0.
		float t = (float) this.age / Math.max(1, this.lifetime);
		/* Step from frame 7 down to frame 0 over the spark's life. */
		setSprite(frame(Math.max(0, Math.min(7, Math.round(7 * (1 - t))))));
		colour(t);
	}

	/** Tints from {@code hot} toward {@code cool}, reaching it at about 70% of the spark's life. */
	private void colour(float t) {
		// k reaches 1 at t ≈ 0.71 and stays there.
		float k = Math.min(1, t * 1.4f);
		// Each shift brings one channel down, and mix keeps only its low byte.
		setColor(mix(hot >> 16, cool >> 16, k), mix(hot >> 8, cool >> 8, k), mix(hot, cool, k));
	}

	private static float mix(int a, int b, float k) {
		// For example, a = 255, b = 0 and k = 0.5 give 0.5.
		return ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * k) / 255f;
	}

	@Override
	public int getLightCoords(float partialTick) {
		return 0xF000F0;
	}

	protected Layer getLayer() {
		return Layer.OPAQUE;
	}
}
