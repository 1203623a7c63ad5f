package com.jaltator.effects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A moth circling a light. The orbit is centred on the given point near the light block, kept
 * tight when anything solid or fluid sits beside the light, and the moth fades away once the light
 * block changes or it stops being dark outside.
 *
 * The flutter is two sprite frames, switched every two ticks.
 */
public final class Moth extends SingleQuadParticle {
	final BlockPos light;
	private final BlockState lit;
	private final double cx;
	private final double cy;
	private final double cz;
	private final float size;
	private final float phase;
	private float angle;
	private float turn;
	private float radius;

	private Moth(ClientLevel level, BlockPos light, BlockState lit, double cx, double cy, double cz) {
		super(level, cx, cy, cz, Mote.sprite("moth_0"));
		this.light = light;
		this.lit = lit;
		this.cx = cx;
		this.cy = cy;
		this.cz = cz;
		size = 0.045F + random.nextFloat() * 0.02F;
		// Starts at zero size; tick grows it to full size over the first 10 ticks.
		quadSize = 0;
		phase = random.nextFloat() * 6.28F;
		angle = random.nextFloat() * 6.28F;
		// Circles at 0.16 to 0.28 rad per tick, in a random direction.
		turn = (0.16F + random.nextFloat() * 0.12F) * (random.nextBoolean() ? 1 : -1);
		// The radius is 0.35 to 0.75, cut to 0.3 below if anything crowds the light.
		radius = 0.35F + random.nextFloat() * 0.4F;
		// Keep the orbit short of whatever is solid or fluid around the light, so it cannot carry
		// the moth through it. Only the light's own layer is checked.
		for (BlockPos p : BlockPos.betweenClosed(light.offset(-1, 0, -1), light.offset(1, 0, 1))) {
			BlockState s = level.getBlockState(p);
			if (!p.equals(light) && (!s.getCollisionShape(level, p).isEmpty() || !s.getFluidState().isEmpty())) {
				radius = Math.min(radius, 0.3F);
				break;
			}
		}
		// It leaves of its own accord too, after 300 to 600 ticks.
		lifetime = 300 + random.nextInt(300);
		hasPhysics = false;
		float shade = 0.85F + random.nextFloat() * 0.15F;
		setColor(shade, shade, shade);
		place();
		// Setting the previous position after place keeps the first frame from being drawn partway
		// from the centre.
		xo = x;
		yo = y;
		zo = z;
	}

	public static Moth spawn(ClientLevel level, BlockPos light, BlockState lit, double cx, double cy, double cz) {
		Moth moth = new Moth(level, light, lit, cx, cy, cz);
		// Null when Fx.add returns false.
		return Fx.add(moth, cx, cy, cz) ? moth : null;
	}

	private void place() {
		// The radius swells and shrinks and the height bobs, so the orbit never looks still.
		double r = radius + Math.sin(age * 0.09 + phase) * 0.15;
		setPos(cx + Math.cos(angle) * r, cy + Math.sin(age * 0.13 + phase) * 0.22, cz + Math.sin(angle) * r);
	}

	@Override
	public void tick() {
		xo = x;
		yo = y;
		zo = z;
		// Fade out over 20 ticks once the light block changes or it is no longer dark outside.
		if (age < lifetime - 20 && (level.getBlockState(light) != lit || !level.isDarkOutside()))
			lifetime = age + 20;
		if (age++ >= lifetime) { remove(); return; }
		// The frame index changes every two ticks: ages 0 and 1 use moth_0, ages 2 and 3 use
		// moth_1.
		setSprite(Mote.sprite(age / 2 % 2 == 0 ? "moth_0" : "moth_1"));
		// Occasionally doubling back on itself, so the path never reads as a rail around the light.
		if (random.nextInt(50) == 0) turn = -turn;
		angle += turn;
		place();
		// Grows over the first 10 ticks and shrinks over the last 20. At age 5 it is half size.
		quadSize = size * Math.min(1, Math.min(age / 10F, (lifetime - age) / 20F));
	}

	@Override
	protected Layer getLayer() {
		return Layer.OPAQUE;
	}
}
