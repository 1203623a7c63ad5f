// Stand-in for Minecraft's item model resolver: fills an item render state with the item's flat icon model.
package net.minecraft.client.renderer.item;

import com.mojang.math.Quadrant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.FaceBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class ItemModelResolver {
    private final Map<Identifier, ItemQuads> icons = new HashMap<>();

    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
            @Nullable Level level, @Nullable ItemOwner owner, int seed) {
        state.clear();
        if (stack.isEmpty()) return;
        state.displayContext = context;
        Identifier key = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // The model is cached by item id alone, and level, owner and seed are ignored, so stack
        // components never change the model, unlike in Minecraft.
        ItemQuads quads = icons.computeIfAbsent(key, ItemModelResolver::icon);
        ItemStackRenderState.LayerRenderState layer = state.newLayer();
        layer.setQuads(quads);
        layer.setParticleMaterial(new Material.Baked(quads.all().get(0).materialInfo().sprite()));
    }

    /** A one-pixel-thick slab showing the item's sprite on its front and, mirrored, on its back. */
    private static ItemQuads icon(Identifier item) {
        // Every item becomes a flat icon from an item/ sprite, block items included; Minecraft
        // draws block items with their block models.
        TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS)
                .getSprite(Identifier.fromNamespaceAndPath(item.getNamespace(), "item/" + item.getPath()));
        BakedQuad.MaterialInfo material = ModelBakery.material(sprite, ChunkSectionLayer.CUTOUT);
        Vector3f from = new Vector3f(0, 0, 7.5f);
        Vector3f to = new Vector3f(16, 16, 8.5f);
        // Only front and back faces are built; Minecraft's generated item models also add edge
        // faces around the sprite's opaque pixels.
        return ItemQuads.split(List.of(
                FaceBakery.bakeQuad(ModelBakery.PLAIN, from, to, new CuboidFace.UVs(0, 0, 16, 16), Quadrant.R0, material,
                        Direction.SOUTH, BlockModelRotation.IDENTITY, null),
                FaceBakery.bakeQuad(ModelBakery.PLAIN, from, to, new CuboidFace.UVs(16, 0, 0, 16), Quadrant.R0, material,
                        Direction.NORTH, BlockModelRotation.IDENTITY, null)));
    }
}
