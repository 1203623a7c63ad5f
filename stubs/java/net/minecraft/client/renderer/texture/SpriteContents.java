// Stand-in for Minecraft's sprite contents: a sprite's name and source image, frames stacked downward.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.Identifier;

public class SpriteContents {
    private final Identifier name;
    private final int width;
    private final int height;
    final NativeImage originalImage;

    public SpriteContents(Identifier name, NativeImage originalImage) {
        this.name = name;
        this.originalImage = originalImage;
        this.width = originalImage.getWidth();
        // A strip taller than it is wide holds square animation frames, one under the other.
        int h = originalImage.getHeight();
        this.height = h > width && h % width == 0 ? width : h;
    }

    public Identifier name() {
        return name;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean isTransparent(int frame, int x, int y) {
        return (originalImage.getPixel(x, y + frame * height) >>> 24) == 0;
    }

    @Override
    public String toString() {
        return "SpriteContents{" + name + ", " + width + "x" + height + "}";
    }
}
