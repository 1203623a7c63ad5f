// Stand-in for Minecraft's texture atlas: sprites loaded from the resources and packed on shelves.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

public class TextureAtlas extends AbstractTexture {
    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final Identifier LOCATION_PARTICLES = Identifier.withDefaultNamespace("textures/atlas/particles.png");
    public static final Identifier MISSING = Identifier.withDefaultNamespace("missingno");
    private static final int SIZE = 4096;

    private final Identifier location;
    private final String directory;
    private final Map<Identifier, TextureAtlasSprite> sprites = new LinkedHashMap<>();
    private int shelfX;
    private int shelfY;
    private int shelfHeight;

    /** An atlas drawn to {@code location}, whose sprite {@code ns:name} comes from {@code ns:textures/<directory>name.png}. */
    public TextureAtlas(Identifier location, String directory) {
        this.location = location;
        this.directory = directory;
    }

    /**
     * Minecraft stitches every sprite of an atlas during resource reload and only looks names up
     * here. This stub instead reads the image from the resources the first time a name is asked
     * for and packs it into a fixed 4096 square, throwing once that is full, where Minecraft sizes
     * the atlas to fit its sprites.
     */
    public synchronized TextureAtlasSprite getSprite(Identifier name) {
        TextureAtlasSprite sprite = sprites.get(name);
        if (sprite != null) return sprite;
        // A missing texture is kept as the missing sprite, so the class path is searched once per name.
        NativeImage image = load(name);
        sprite = image == null ? missingSprite() : place(new SpriteContents(name, image));
        sprites.put(name, sprite);
        return sprite;
    }

    public synchronized TextureAtlasSprite missingSprite() {
        TextureAtlasSprite sprite = sprites.get(MISSING);
        if (sprite == null) {
            // Magenta and black squares, 8 pixels each.
            NativeImage image = new NativeImage(16, 16, false);
            for (int y = 0; y < 16; y++)
                for (int x = 0; x < 16; x++)
                    image.setPixel(x, y, ((x < 8) == (y < 8)) ? 0xFFF800F8 : 0xFF000000);
            sprite = place(new SpriteContents(MISSING, image));
            sprites.put(MISSING, sprite);
        }
        return sprite;
    }

    private NativeImage load(Identifier name) {
        Identifier file = Identifier.fromNamespaceAndPath(name.getNamespace(),
                "textures/" + directory + name.getPath() + ".png");
        try {
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(file);
            if (resource.isEmpty()) return null;
            try (InputStream in = resource.get().open()) {
                return NativeImage.read(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private TextureAtlasSprite place(SpriteContents contents) {
        int w = contents.width();
        int h = contents.height();
        if (shelfX + w > SIZE) {
            shelfY += shelfHeight;
            shelfX = 0;
            shelfHeight = 0;
        }
        if (shelfY + h > SIZE) throw new IllegalStateException("Atlas " + location + " is full");
        TextureAtlasSprite sprite = new TextureAtlasSprite(location, contents, SIZE, SIZE, shelfX, shelfY);
        shelfX += w;
        shelfHeight = Math.max(shelfHeight, h);
        return sprite;
    }
}
