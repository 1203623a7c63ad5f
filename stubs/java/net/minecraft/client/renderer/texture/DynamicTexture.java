// Stand-in for Minecraft's dynamic texture: a texture made from an image built at run time.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

public class DynamicTexture extends AbstractTexture {
    private @Nullable NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
    }

    public @Nullable NativeImage getPixels() {
        return pixels;
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
        super.close();
    }
}
