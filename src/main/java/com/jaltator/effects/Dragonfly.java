/*
 * Moves a dragonfly particle over open water. It flies straight toward a target point at up to
 * 0.28 per tick while easing back to its hover height. On reaching the target it hovers and counts
 * down a rest, then picks a new target 1 to 3.5 blocks away, which is kept only if open water lies
 * below. The `mirrored` flag comes from the camera yaw and swaps the sprite's U coordinates so the
 * sprite faces its flight direction. The body shrinks away over its last 20 ticks.
 */
package com.jaltator.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/** A dragonfly above the water, darting between hover points. */
public final class Dragonfly extends SingleQuadParticle {
    private static final String[] COLOURS = {"teal", "blue", "red", "green"};

    /**
     * Field initialisers run after the superclass constructor, so the particle's `random` can
     * already be used here.
     */
    private final String colour = COLOURS[random.nextInt(COLOURS.length)];
    private final float size;
    private final double hoverY;
    private double tx;
    private double tz;
    private int rest;
    private boolean mirrored;

    private Dragonfly(ClientLevel level, double x, double y, double z) {
        // `colour` is not yet set during the super call, so a fixed teal frame is passed first and
        // replaced on the next line.
        super(level, x, y, z, Mote.sprite("dragonfly_teal_0"));
        setSprite(Mote.sprite("dragonfly_" + colour + "_0"));
        hoverY = y;
        tx = x;
        tz = z;
        size = 0.16f + random.nextFloat() * 0.03f;
        quadSize = size;
        lifetime = 400 + random.nextInt(400);
        rest = 10 + random.nextInt(30);
        hasPhysics = false;
    }

    public static Dragonfly spawn(ClientLevel level, double x, double y, double z) {
        Dragonfly d = new Dragonfly(level, x, y, z);
        // Returns null when `Fx.add` rejects the particle.
        return Fx.add(d, x, y, z) ? d : null;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        // The post-increment means removal happens on the tick after `age` reaches `lifetime`.
        if (age++ >= lifetime) {
            remove();
            return;
        }
        // The wing frame alternates every tick.
        setSprite(Mote.sprite("dragonfly_" + colour + (age % 2 == 0 ? "_0" : "_1")));
        double dx = tx - x;
        double dz = tz - z;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist > 0.05) {
            // Example: at distance 1.0 it moves 0.28; at distance 0.1 it lands exactly on the
            // target.
            double step = Math.min(dist, 0.28);
            /* Flip the sprite so it faces the way it flies on screen. */
            float yaw = (float) Math.toRadians(Minecraft.getInstance()
                    .gameRenderer.mainCamera().yRot());
            // The heading is projected onto (-cos yaw, -sin yaw) from the camera yaw; a negative
            // result mirrors the sprite.
            mirrored = dx * -Math.cos(yaw) + dz * -Math.sin(yaw) < 0;
            // Height closes 20% of its gap to `hoverY` per moving tick.
            setPos(x + dx / dist * step, y + (hoverY - y) * 0.2, z + dz / dist * step);
        } else if (--rest <= 0) {
            rest = 15 + random.nextInt(40);
            double a = random.nextDouble() * Math.PI * 2;
            double r = 1.0 + random.nextDouble() * 2.5;
            double nx = x + Math.cos(a) * r;
            double nz = z + Math.sin(a) * r;
            // Water is checked one and two blocks below hover height. Since `rest` was already
            // reset, a rejected target means waiting another 15 to 54 ticks before the next try.
            BlockPos under = BlockPos.containing(nx, hoverY - 1, nz);
            if (WaterRipples.openWater(level, under) || WaterRipples.openWater(level, under.below())) {
                tx = nx;
                tz = nz;
            }
        } else {
            //Hovering: a small jitter and bob.
            setPos(x + (random.nextFloat() - 0.5f) * 0.02, hoverY + Mth.sin(age * 0.3f) * 0.02,
                    z + (random.nextFloat() - 0.5f) * 0.02);
        }
        // Shrinks linearly: with 10 ticks left it is at half size.
        if (lifetime - age < 20) quadSize = size * (lifetime - age) / 20f;
    }

    @Override
    protected float getU0() {
        // Swapping U0 and U1 flips the quad horizontally.
        return mirrored ? super.getU1() : super.getU0();
    }

    @Override
    protected float getU1() {
        return mirrored ? super.getU0() : super.getU1();
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
