/*
 * Runs a small water drop particle that falls under gravity and disappears on landing or in fluid.
 * The constructor picks one of four splash frames at random, along with a size and lifetime.
 * `spawn` builds a drop only when `Fx.allowed` passes.
 */
package com.jaltator.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.data.AtlasIds;

/**
 * A small gravity-affected water drop that vanishes on the ground or in fluid. One of the
 * splash frames is picked per drop.
 */
public final class Droplet extends SingleQuadParticle {
    public Droplet(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        // Index 0 to 3 matches the four entries of both splash arrays.
        super(level, x, y, z, sprite(level.getRandom().nextInt(4)));
        xd = vx;
        yd = vy;
        zd = vz;
        gravity = 1.1f;
        friction = 0.98f;
        quadSize = 0.06f + level.getRandom().nextFloat() * 0.05f;
        lifetime = 18 + level.getRandom().nextInt(14);
        // A tiny collision box lets `onGround` register the drop's landing.
        setSize(0.02f, 0.02f);
    }

    public static void spawn(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        if (Fx.allowed(x, y, z, false)) Minecraft.getInstance().particleEngine.add(new Droplet(level, x, y, z, vx, vy, vz));
    }

    /**
     * Parallel to `SPLASH_PATHS` by index.
     */
    private static final String[] SPLASH_KEYS = {
            "p:splash_0", "p:splash_1", "p:splash_2", "p:splash_3"
    };
    private static final String[] SPLASH_PATHS = {
            "splash_0", "splash_1", "splash_2", "splash_3"
    };

    private static TextureAtlasSprite sprite(int i) {
        return Fx.vanilla(AtlasIds.PARTICLES, SPLASH_KEYS[i], SPLASH_PATHS[i]);
    }

    @Override
    public void tick() {
        super.tick();
        // Fluid is checked only after age 2, so a drop spawned inside water survives its first
        // ticks; touching ground removes it at any age.
        if (onGround || age > 2 && !level.getFluidState(BlockPos.containing(x, y, z)).isEmpty()) remove();
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }
}
