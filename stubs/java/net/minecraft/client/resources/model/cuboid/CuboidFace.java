// Stand-in for Minecraft's cuboid face of a block or item model; here its texture rectangle.
package net.minecraft.client.resources.model.cuboid;

public final class CuboidFace {
    private CuboidFace() {
    }

    /** A texture rectangle in 0..16 sprite units. */
    public record UVs(float minU, float minV, float maxU, float maxV) {
    }
}
