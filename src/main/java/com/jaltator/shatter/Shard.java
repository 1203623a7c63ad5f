/*
 * Turns one cell of an item sprite into a falling particle. Each shard keeps its own fraction of
 * the sprite's UV range and maps it onto the atlas through the sprite. It stays frozen for a few
 * ticks, then falls and spins while airborne. It shrinks to nothing at the end of its life.
 */
package com.jaltator.shatter;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** One textured fragment of a shattered item: a single grid cell of the item's own sprite. */
final class Shard extends SingleQuadParticle {
	/**
	 * While hold is above zero, tick skips super.tick, so the shard neither moves nor ages for
	 * these first ticks.
	 */
	private static final int HOLD_TICKS = 2;
	/**
	 * Length of the fade at the end of life; getQuadSize scales linearly over this many ticks.
	 */
	private static final int SHRINK_TICKS = 6;

	private final float u0;
	private final float v0;
	private final float u1;
	private final float v1;
	private final float spin;
	private final Layer layer;
	/**
	 * Counts down from HOLD_TICKS; it only decreases, so the frozen phase happens once.
	 */
	private int hold = HOLD_TICKS;

	Shard(
		ClientLevel level,
		Vec3 pos,
		Vec3 velocity,
		TextureAtlasSprite sprite,
		float u0,
		float v0,
		float u1,
		float v1,
		float halfSize,
		int tint
	) {
		super(level, pos.x, pos.y, pos.z, sprite);
		this.xd = velocity.x;
		this.yd = velocity.y;
		this.zd = velocity.z;
		this.u0 = u0;
		this.v0 = v0;
		this.u1 = u1;
		this.v1 = v1;
		this.quadSize = halfSize;
		this.gravity = 1.0F;
		this.lifetime = 30 + this.random.nextInt(20);
		// Per-tick roll change in the range -0.3 to 0.3, fixed for the shard's whole life.
		this.spin = (this.random.nextFloat() - 0.5F) * 0.6F;
		this.layer = Layer.bySprite(sprite);
		this.setSize(halfSize, halfSize);
		// Splits a packed 0xRRGGBB tint into 0–1 channels; the alpha byte is ignored, so white
		// 0xFFFFFF gives 1, 1, 1.
		this.setColor((tint >> 16 & 0xFF) / 255.0F, (tint >> 8 & 0xFF) / 255.0F, (tint & 0xFF) / 255.0F);
	}

	@Override
	public void tick() {
		this.oRoll = this.roll;
		if (this.hold > 0) {
			this.hold--;
			// Copying the current position into the previous position keeps render interpolation
			// from drifting during the hold.
			this.xo = this.x;
			this.yo = this.y;
			this.zo = this.z;
			return;
		}
		super.tick();
		// Roll advances only while airborne, so a landed shard stops spinning.
		if (!this.onGround) {
			this.roll += this.spin;
		}
	}

	@Override
	public float getQuadSize(float partialTick) {
		// Collapse to nothing over the last SHRINK_TICKS.
		float left = this.lifetime - (this.age + partialTick);
		// With lifetime 40, age 37 and partialTick 0, left is 3, so the quad is drawn at 3/6,
		// which is half size.
		return this.quadSize * Math.max(0.0F, Math.min(1.0F, left / SHRINK_TICKS));
	}

	@Override
	protected void extractRotatedQuad(QuadParticleRenderState state, Quaternionf rotation, float x, float y, float z, float partialTick) {
		// Lift the center by current half-size so the quad spans from the particle position upward.
		super.extractRotatedQuad(state, rotation, x, y + this.getQuadSize(partialTick), z, partialTick);
	}

	@Override
	protected float getU0() {
		// u0 to v1 are fractions of this sprite from 0 to 1, converted here to atlas coordinates.
		return this.sprite.getU(this.u0);
	}

	@Override
	protected float getU1() {
		return this.sprite.getU(this.u1);
	}

	@Override
	protected float getV0() {
		return this.sprite.getV(this.v0);
	}

	@Override
	protected float getV1() {
		return this.sprite.getV(this.v1);
	}

	@Override
	protected Layer getLayer() {
		return this.layer;
	}
}
