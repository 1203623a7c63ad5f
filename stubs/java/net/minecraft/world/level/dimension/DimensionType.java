// Stand-in for Minecraft's dimension type: whether a dimension has sky light and a day cycle, and its ambient light.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight, boolean hasFixedTime, float ambientLight) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, 0.0F);
    public static final DimensionType NETHER = new DimensionType(false, true, 0.1F);
    public static final DimensionType END = new DimensionType(false, true, 0.0F);
}
