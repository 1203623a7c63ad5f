// Stand-in for Minecraft's packed light coordinates: block light and sky light of a position in one int.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public final class LightCoordsUtil {
    private LightCoordsUtil() {}

    /** Block light in bits 4..7, sky light in bits 20..23, as the renderer's light texture reads them. */
    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int getLightCoords(Level level, BlockPos pos) {
        return pack(level.getBrightness(LightLayer.BLOCK, pos), level.getBrightness(LightLayer.SKY, pos));
    }
}
