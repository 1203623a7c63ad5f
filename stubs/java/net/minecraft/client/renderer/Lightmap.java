// Stand-in for Minecraft's lightmap: how bright a raw light level (0..15) looks in a dimension.
package net.minecraft.client.renderer;

import net.minecraft.util.Mth;
import net.minecraft.world.level.dimension.DimensionType;

public final class Lightmap {
    private Lightmap() {
    }

    /** 0..1: a curve that keeps low light levels dark, raised toward 1 by the dimension's ambient light. */
    public static float getBrightness(DimensionType dimension, int level) {
        float f = Mth.clamp(level, 0, 15) / 15f;
        float curve = f / (4f - 3f * f);
        return Mth.lerp(dimension.ambientLight(), curve, 1f);
    }
}
