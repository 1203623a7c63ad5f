// Stand-in for Minecraft's texture atlas ids.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public final class AtlasIds {
    private AtlasIds() {}

    public static final Identifier BLOCKS = Identifier.withDefaultNamespace("blocks");
    public static final Identifier PARTICLES = Identifier.withDefaultNamespace("particles");
}
