// Stand-in for Minecraft's fluid tags.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {}

    /**
     * Members are fixed here; Minecraft loads tag members from data packs.
     */
    public static final TagKey<Fluid> WATER = TagKey.of("water", "water", "flowing_water");
    public static final TagKey<Fluid> LAVA = TagKey.of("lava", "lava", "flowing_lava");
}
