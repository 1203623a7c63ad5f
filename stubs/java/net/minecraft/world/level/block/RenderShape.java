// Stand-in for Minecraft's render shape: whether a block state is drawn from its model or not at all.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
