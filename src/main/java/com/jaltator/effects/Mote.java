package com.jaltator.effects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * A general-purpose small particle: you say where it goes, what colour it is, how big it is and how
 * long it lives, and it fades in and out on its own. It can also wander randomly, bob up and down,
 * or glow at full brightness.
 */
public final class Mote extends SingleQuadParticle {
	/** Alpha at the height of the fade. */
	private final float peak;
	private final float wander;
	private final float bob;
	private final boolean glow;

	public Mote(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
		String sprite, float size, int life, int rgb, float alpha, float wander, float bob, boolean glow) {
		super(level, x, y, z, sprite(sprite));
		xd = vx;
		yd = vy;
		zd = vz;
		quadSize = size;
		lifetime = life;
		peak = alpha;
		this.wander = wander;
		this.bob = bob;
		this.glow = glow;
		gravity = 0;
		friction = 1;
		hasPhysics = false;
		setColor(((rgb >> 16) & 0xFF) / 255F, ((rgb >> 8) & 0xFF) / 255F, (rgb & 0xFF) / 255F);
		// Starts invisible; tick raises alpha toward the peak.
		setAlpha(0);
	}

	/** Creates a mote and hands it to {@link Fx#add}. */
	public static Mote spawn(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
		String sprite, float size, int life, int rgb, float alpha, float wander, float bob, boolean glow) {
		Mote mote = new Mote(level, x, y, z, vx, vy, vz, sprite, size, life, rgb, alpha, wander, bob, glow);
		Fx.add(mote, x, y, z);
		return mote;
	}

	static TextureAtlasSprite sprite(String name) {
		return Fx.sprite(name);
	}

	@Override
	public void tick() {
		super.tick();
		if (wander > 0) {
			// Damping by 0.94 each tick keeps the random kicks from adding up to a runaway drift.
			// Vertical kicks are 60% of horizontal.
			xd = xd * 0.94 + (random.nextFloat() - 0.5F) * wander;
			yd = yd * 0.94 + (random.nextFloat() - 0.5F) * wander * 0.6F;
			zd = zd * 0.94 + (random.nextFloat() - 0.5F) * wander;
		}
		// Bobbing replaces the vertical velocity with a slow sine.
		if (bob > 0) yd = Math.sin(age * 0.12 + x) * bob;
		// The max guards against dividing by zero when life is 0.
		float t = (float)age / Math.max(1, lifetime);
		// Fades in over the first 20% of life and out over the last 30%. At t 0.1 or t 0.85 the
		// alpha is half the peak.
		setAlpha(peak * Math.max(0, Math.min(1F, Math.min(t / 0.2F, (1F - t) / 0.3F))));
	}

	@Override
	public int getLightCoords(float partialTick) {
		// 0xF000F0 sets both block and sky light to full.
		return glow ? 0xF000F0 : super.getLightCoords(partialTick);
	}

	@Override
	protected Layer getLayer() {
		return Layer.TRANSLUCENT;
	}
}
