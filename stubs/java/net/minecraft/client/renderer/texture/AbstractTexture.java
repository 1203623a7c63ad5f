// Stand-in for Minecraft's texture base: something the texture manager can hold and close.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    // Holds nothing of the graphics card's here, so closing frees nothing.
    @Override
    public void close() {
    }
}
