// Stand-in for Minecraft's texture manager: the textures registered under their ids.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new LinkedHashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public void release(Identifier id) {
        AbstractTexture old = textures.remove(id);
        if (old != null) old.close();
    }

    /**
     * An id never registered gives null here, unlike Minecraft, which loads and registers a
     * texture from that path.
     */
    public @Nullable AbstractTexture getTexture(Identifier id) {
        return textures.get(id);
    }
}
