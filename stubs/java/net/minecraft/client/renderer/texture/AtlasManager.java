// Stand-in for Minecraft's atlas manager: the texture atlases by atlas id.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new LinkedHashMap<>();

    public AtlasManager() {
        // Block and item textures share the block atlas; particle sprites live in textures/particle/.
        atlases.put(AtlasIds.BLOCKS, new TextureAtlas(TextureAtlas.LOCATION_BLOCKS, ""));
        atlases.put(AtlasIds.PARTICLES, new TextureAtlas(TextureAtlas.LOCATION_PARTICLES, "particle/"));
    }

    public TextureAtlas getAtlasOrThrow(Identifier atlasId) {
        TextureAtlas atlas = atlases.get(atlasId);
        if (atlas == null) throw new IllegalArgumentException("No atlas " + atlasId);
        return atlas;
    }
}
