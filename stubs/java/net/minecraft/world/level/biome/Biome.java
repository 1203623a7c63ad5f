// Stand-in for Minecraft's biome: plain climate and colour data.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    /** Above this many blocks over sea level the air cools with height. */
    private static final int COOLING_START = 17;
    private static final float COOLING_PER_BLOCK = 0.0016F;
    private static final float SNOW_BELOW = 0.15F;

    private final float baseTemperature;
    private final boolean hasPrecipitation;
    private final int grassColor;
    private final int foliageColor;
    private final int waterColor;

    public Biome(float baseTemperature, boolean hasPrecipitation, int grassColor, int foliageColor, int waterColor) {
        this.baseTemperature = baseTemperature;
        this.hasPrecipitation = hasPrecipitation;
        this.grassColor = grassColor;
        this.foliageColor = foliageColor;
        this.waterColor = waterColor;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    /** The temperature at a position: the base temperature, lower the higher above sea level. */
    public float getTemperature(BlockPos pos, int seaLevel) {
        // Cooling here falls off evenly with height, with no temperature noise, unlike Minecraft,
        // which adds noise to the drop above this height.
        int above = pos.getY() - (seaLevel + COOLING_START);
        return above > 0 ? baseTemperature - above * COOLING_PER_BLOCK : baseTemperature;
    }

    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        return getTemperature(pos, seaLevel) < SNOW_BELOW;
    }

    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) return Precipitation.NONE;
        return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    /**
     * Fixed colour here: x and z are ignored, unlike Minecraft, where a biome's grass colour can
     * vary with position.
     */
    public int getGrassColor(double x, double z) {
        return grassColor;
    }

    public int getFoliageColor() {
        return foliageColor;
    }

    public int getWaterColor() {
        return waterColor;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
