// Stand-in for Minecraft's colour resolver: picks a colour (grass, foliage, water) from a biome at a column.
package net.minecraft.world.level;

import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface ColorResolver {
    int getColor(Biome biome, double x, double z);
}
