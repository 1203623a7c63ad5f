// Stand-in for Minecraft's terrain layers: how a block face is blended into the world.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID, CUTOUT, TRANSLUCENT
}
