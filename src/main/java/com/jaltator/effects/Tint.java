package com.jaltator.effects;

import com.jaltator.Tactile;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;

/**
 * Gentle colour variation of grass, foliage and water from column to column, and the smooth
 * shared noise that other effects use for wind, foam and ragged edges.
 */
public final class Tint {
    /** Blocks across one noise cell of the colour variation. */
    private static final float CELL = 12f;
    /** Largest brightness change at full strength, as a fraction. */
    private static final float SHADE = 0.08f;
    /** Largest warm/cool shift at full strength, in colour steps. */
    private static final float WARMTH = 8f;

    /** What the loaded chunk meshes were built with; NaN until the first tick. */
    private static float builtWith = Float.NaN;

    private Tint() {}

    /**
     * Smooth value noise in [-1, 1]: random heights on a unit grid, blended with a smoothstep
     * curve, so nearby points give nearby values. The same arguments always give the same value.
     */
    public static float noise(float x, float z, int seed) {
        int x0 = Mth.floor(x), z0 = Mth.floor(z);
        float fx = smooth(x - x0), fz = smooth(z - z0);
        float top = Mth.lerp(fx, corner(x0, z0, seed), corner(x0 + 1, z0, seed));
        float bottom = Mth.lerp(fx, corner(x0, z0 + 1, seed), corner(x0 + 1, z0 + 1, seed));
        return Mth.lerp(fz, top, bottom);
    }

    private static float smooth(float t) {
        return t * t * (3 - 2 * t);
    }

    // A fixed random height in [-1, 1] for one grid corner.
    private static float corner(int x, int z, int seed) {
        int h = x * 0x27d4eb2d ^ z * 0x165667b1 ^ seed * 0x5bd1e995;
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        return (h & 0xFFFF) / 32767.5f - 1f;
    }

    /**
     * The biome colour shifted a little for this block column. Runs while chunk meshes are
     * built, so it reads only the config.
     */
    public static int vary(int colour, int x, int z, boolean water) {
        if (!Tactile.config.enabled || !Tactile.config.ambience.colourVariation) return colour;
        int seed = water ? 5 : 3;
        float strength = Tactile.intensity();
        float shade = 1f + noise(x / CELL, z / CELL, seed) * SHADE * strength;
        float warm = noise(x / CELL, z / CELL, seed + 100) * WARMTH * strength;
        int r = channel((colour >> 16 & 0xFF) * shade + warm);
        int g = channel((colour >> 8 & 0xFF) * shade);
        int b = channel((colour & 0xFF) * shade - warm);
        return colour & 0xFF000000 | r << 16 | g << 8 | b;
    }

    private static int channel(float v) {
        return Mth.clamp(Math.round(v), 0, 255);
    }

    /**
     * Biome colours are baked into the chunk meshes, so the loaded sections are rebuilt when the
     * variation is switched or its strength changes.
     */
    public static void tick(Minecraft mc) {
        float now = Tactile.config.enabled && Tactile.config.ambience.colourVariation ? Tactile.intensity() : 0f;
        if (Float.isNaN(builtWith)) builtWith = now;
        if (now == builtWith || mc.level == null) return;
        builtWith = now;
        mc.levelExtractor.allChanged();
    }
}
