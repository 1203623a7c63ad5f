/*
 * A wandering particle that keeps near where it spawned. Each tick adds random jitter to damped
 * velocities plus a pull toward the spawn point, aiming half a block above it, and switches
 * between two wing sprites. It fades out by shrinking over its last 20 ticks and is made only
 * through spawn().
 */
package com.jaltator.effects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;

/** A butterfly particle that flutters around its spawn point. */
public final class Butterfly extends SingleQuadParticle {
    private static final int[] COLOURS = {0xF39C2A, 0xF4F4F0, 0xF7DC3A, 0x7FC8FF, 0xFF9ECB};
    private final double homeX;
    private final double homeY;
    private final double homeZ;
    private final float size;

    private Butterfly(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z, Mote.sprite("butterfly_0"));
        homeX = x;
        homeY = y;
        homeZ = z;
        // Size 0.07–0.10 and lifetime 300–599 ticks.
        size = 0.07F + random.nextFloat() * 0.03F;
        quadSize = size;
        lifetime = 300 + random.nextInt(300);
        gravity = 0;
        friction = 1;
        setSize(0.1F, 0.1F);
        int c = COLOURS[random.nextInt(COLOURS.length)];
        // Unpacks a 0xRRGGBB value into 0–1 channels.
        setColor((c >> 16 & 255) / 255.0F, (c >> 8 & 255) / 255.0F, (c & 255) / 255.0F);
    }

    public static Butterfly spawn(ClientLevel level, double x, double y, double z) {
        Butterfly butterfly = new Butterfly(level, x, y, z);
        // Returns null when Fx.add reports false.
        return Fx.add(butterfly, x, y, z) ? butterfly : null;
    }

    @Override
    public void tick() {
        // The old position is saved before moving so rendering can interpolate between ticks.
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) { remove(); return; }
        // Alternate the two wing frames every two ticks.
        setSprite(Mote.sprite(age / 2 % 2 == 0 ? "butterfly_0" : "butterfly_1"));
        // Horizontal speed keeps 90% each tick, gains up to ±0.015 jitter and 0.004 times the
        // offset from home.
        xd = xd * 0.9 + (random.nextFloat() - 0.5F) * 0.03 + (homeX - x) * 0.004;
        zd = zd * 0.9 + (random.nextFloat() - 0.5F) * 0.03 + (homeZ - z) * 0.004;
        // Vertical motion damps harder and pulls harder, toward a point half a block above home.
        yd = yd * 0.85 + (random.nextFloat() - 0.5F) * 0.04 + (homeY + .5 - y) * 0.01;
        move(xd, yd, zd);
        // Shrinks linearly: 10 ticks before the end it is half size.
        if (lifetime - age < 20) quadSize = size * (lifetime - age) / 20.0F;
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }
}
