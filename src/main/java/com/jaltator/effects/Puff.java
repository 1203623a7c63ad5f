package com.jaltator.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;

/**
 * A single expanding cloud puff. Expands and fades as it lifts, then is gone.
 */
public final class Puff extends SingleQuadParticle {
    private final float startAlpha;
    private final float startSize;

    public Puff(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                float alpha, float size, int life) {
        // The constructor uses a near-white tint, and the coloured spawn overrides it afterwards.
        super(level, x, y, z, Spark.white());
        this.xd = vx;
        this.yd = vy;
        this.zd = vz;
        this.startAlpha = alpha;
        this.startSize = size;
        this.quadSize = size;
        this.lifetime = life;
        // Negative gravity makes the puff rise.
        this.gravity = -0.01f;     // rise, like steam or a detached dust cloud
        this.friction = 0.9f;
        // With physics off, the puff passes through blocks instead of colliding.
        this.hasPhysics = false;
        setColor(0.93f, 0.95f, 0.97f);
        setAlpha(alpha);
    }

    /**
     * A puff tinted with the given RGB colour.
     */
    public static void spawn(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                             float alpha, float size, int life, int rgb) {
        if (!Fx.allowed(x, y, z, false)) return;
        Puff puff = new Puff(level, x, y, z, vx, vy, vz, alpha, size, life);
        // This unpacks 0xRRGGBB into 0 to 1 channels, so 0xFF8000 gives 1.0, about 0.5 and 0.
        puff.setColor(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f);
        Minecraft.getInstance().particleEngine.add(puff);
    }

    /**
     * Spawn a puff, but only where {@link Fx#allowed} permits it.
     */
    public static void spawn(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                             float alpha, float size, int life) {
        if (!Fx.allowed(x, y, z, false)) return;
        Minecraft.getInstance().particleEngine.add(new Puff(level, x, y, z, vx, vy, vz, alpha, size, life));
    }

    @Override
    public void tick() {
        super.tick();
        // Quadratic fade over its whole life.
        float t = (float) this.age / Math.max(1, this.lifetime);
        // At half life the alpha is a quarter of its starting value.
        setAlpha(this.startAlpha * (1f - t) * (1f - t));
    }

    @Override
    public float getQuadSize(float partialTicks) {
        // Grows linearly to 3.2 times its starting size.
        float t = Math.min(1f, (this.age + partialTicks) / Math.max(1, this.lifetime));
        return this.startSize * (1f + 2.2f * t);
    }

    /**
     * Only the central tenth of the sprite, from 0.45 to 0.55 on each axis, is sampled.
     */
    @Override
    protected float getU0() { return sprite.getU(0.45f); }
    @Override
    protected float getU1() { return sprite.getU(0.55f); }
    @Override
    protected float getV0() { return sprite.getV(0.45f); }
    @Override
    protected float getV1() { return sprite.getV(0.55f); }

    @Override
    protected SingleQuadParticle.Layer getLayer() { return Layer.TRANSLUCENT_TERRAIN; }
}
