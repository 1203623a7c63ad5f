// Stand-in for Minecraft's item quads: an item model's quads, kept whole and split by face.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;

public final class ItemQuads {
    private final List<BakedQuad> all;
    private final Map<Direction, List<BakedQuad>> byFace = new EnumMap<>(Direction.class);

    private ItemQuads(List<BakedQuad> all) {
        this.all = List.copyOf(all);
        for (BakedQuad quad : this.all) {
            byFace.computeIfAbsent(quad.direction(), d -> new ArrayList<>()).add(quad);
        }
    }

    public static ItemQuads split(List<BakedQuad> quads) {
        return new ItemQuads(quads);
    }

    public List<BakedQuad> all() {
        return all;
    }

    public List<BakedQuad> facing(Direction direction) {
        return byFace.getOrDefault(direction, List.of());
    }
}
