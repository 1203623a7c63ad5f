package com.jaltator.effects;

import com.jaltator.sounds.Sfx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * A fish leaping out of the water: it rises from the surface, arcs, and falls back in, with a
 * splash and ripples where it leaves and a bigger splash where it comes back.
 */
public final class LeapingFish extends SingleQuadParticle {
	private static final int[] COLOURS = {
		0xFFFFFF,
		0xE8B8A0,
		0xC8B890,
		0xB8D0E8,
	};

	private final double surface;
	private boolean mirrored;

	private LeapingFish(ClientLevel level, double x, double surface, double z, double vx, double vz) {
		super(level, x, surface, z, Mote.sprite("fish"));
		this.surface = surface;
		xd = vx;
		zd = vz;
		// Launch speed is 0.30 to 0.42 upward.
		yd = 0.30 + random.nextDouble() * 0.12;
		quadSize = 0.12F + random.nextFloat() * 0.05F;
		// The arc is over well inside this limit, after about 19 ticks at most.
		lifetime = 60;
		gravity = 0;
		friction = 1;
		// Collision is off, so the water check in leap is what keeps the arc clear.
		hasPhysics = false;
		int c = COLOURS[random.nextInt(COLOURS.length)];
		setColor(((c >> 16) & 0xFF) / 255F, ((c >> 8) & 0xFF) / 255F, (c & 0xFF) / 255F);
		// Orienting here means the first frame already faces its direction of travel.
		orient();
	}

	/**
	 * One jump, only if open water lies under every tick of the arc; otherwise nothing is spawned.
	 */
	public static void leap(ClientLevel level, double x, double surface, double z, double vx, double vz) {
		LeapingFish fish = new LeapingFish(level, x, surface, z, vx, vz);
		// Speed drops by 0.045 per tick, so the fish is back at the surface after about 2*yd/0.045
		// = yd/0.0225 ticks. At yd 0.36 that is 16 ticks, so 17 positions are checked.
		int last = (int)(fish.yd / 0.0225) + 1;
		for (int n = 1; n <= last; n++)
			if (!WaterRipples.openWater(level, BlockPos.containing(x + vx * n, surface, z + vz * n))) return;
		splash(level, x, surface, z, 0.6F);
		Fx.add(fish, x, surface, z);
	}

	private static void splash(ClientLevel level, double x, double surface, double z, float size) {
		RandomSource random = level.getRandom();
		for (int i = 0; i < 6; i++)
			level.addParticle(ParticleTypes.SPLASH,
				x + (random.nextDouble() - 0.5) * 0.3, surface + 0.05, z + (random.nextDouble() - 0.5) * 0.3,
				0, 0.1, 0);
		for (int i = 0; i < 3; i++)
			Droplet.spawn(level, x, surface + 0.05, z,
				(random.nextDouble() - 0.5) * 0.12, 0.12 + random.nextDouble() * 0.10,
				(random.nextDouble() - 0.5) * 0.12);
		long now = level.getGameTime();
		WaterRipples.add(x, surface, z, now, 0.10F, size, 16, 0.55F);
		// A second, smaller ring follows five ticks later.
		WaterRipples.add(x, surface, z, now + 5, 0.08F, size * 0.6F, 12, 0.4F);
		Sfx.play(level, x, surface, z, SoundEvents.FISH_SWIM,
			SoundSource.AMBIENT, 0.35F, 1.2F + random.nextFloat() * 0.3F, false);
	}

	@Override
	public void tick() {
		xo = x;
		yo = y;
		zo = z;
		oRoll = roll;
		if (age++ >= lifetime) { remove(); return; }
		yd -= 0.045;
		move(xd, yd, zd);
		orient();
		// Back into the water, with a bigger splash.
		if (y < surface && yd < 0) {
			splash(level, x, surface, z, 0.9F);
			remove();
		}
	}

	/**
	 * Which way the body faces, asked of the camera: the horizontal motion is projected onto the
	 * camera's sideways axis, and the sprite is mirrored by which way it crosses the view.
	 */
	private void orient() {
		float yaw = (float)Math.toRadians(Minecraft.getInstance().gameRenderer.mainCamera().yRot());
		// Projects the motion onto the camera's sideways axis, (-cos yaw, -sin yaw).
		double side = xd * -Math.cos(yaw) + zd * -Math.sin(yaw);
		mirrored = side < 0;
		// Pitch the nose by the climb against the sideways speed.
		roll = (float)Math.atan2(yd, Math.abs(side) + 0.02) * (mirrored ? -1 : 1);
	}

	@Override
	protected float getU0() {
		// Swapping the U edges flips the sprite horizontally.
		return mirrored ? super.getU1() : super.getU0();
	}

	@Override
	protected float getU1() {
		return mirrored ? super.getU0() : super.getU1();
	}

	@Override
	protected Layer getLayer() {
		return Layer.OPAQUE;
	}
}
