// Stand-in for Minecraft's model bakery: bakes a plain model per block state (a cube, or a cross for blocks without collision).
package net.minecraft.client.resources.model;

import com.mojang.math.Quadrant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.FaceBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public class ModelBakery {
    /** Keeps every vector and material as given; the item icons bake with it too. */
    public static final ModelBaker.Interner PLAIN = new ModelBaker.Interner() {
        @Override
        public Vector3fc vector(Vector3fc vector) {
            return vector;
        }

        @Override
        public BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo material) {
            return material;
        }
    };

    /** A block-atlas sprite's material in a layer, drawn as an item with the atlas's cutout types. */
    public static BakedQuad.MaterialInfo material(TextureAtlasSprite sprite, ChunkSectionLayer layer) {
        Identifier atlas = TextureAtlas.LOCATION_BLOCKS;
        return new BakedQuad.MaterialInfo(sprite, layer, RenderTypes.itemCutout(atlas), RenderTypes.itemCutoutGlint(atlas),
                RenderTypes.itemCutoutGlintSpecial(atlas), -1, null, 0);
    }

    /** What one bake produced; loaders may replace entries before it is applied. */
    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels) {
    }

    public BakingResult bake(Collection<BlockState> states) {
        Map<BlockState, BlockStateModel> models = new LinkedHashMap<>();
        for (BlockState state : states) {
            if (!state.isAir()) models.put(state, bake(state));
        }
        return new BakingResult(models);
    }

    /**
     * Minecraft bakes each state from its blockstate and model JSON files. This stub reads no
     * model file: every state gets a full cube with the block/<block path> sprite on all six
     * faces, or two crossed planes when its collision shape is empty. Every quad has tint index -1
     * and no light emission.
     */
    public BlockStateModel bake(BlockState state) {
        Identifier key = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        TextureAtlasSprite sprite = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS)
                .getSprite(Identifier.fromNamespaceAndPath(key.getNamespace(), "block/" + key.getPath()));
        boolean cross = state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
        ChunkSectionLayer layer = cross ? ChunkSectionLayer.CUTOUT : ChunkSectionLayer.SOLID;
        BakedQuad.MaterialInfo material = material(sprite, layer);
        CuboidFace.UVs whole = new CuboidFace.UVs(0, 0, 16, 16);
        Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);
        List<BakedQuad> unculled = new ArrayList<>();
        if (cross) {
            // Two flat boxes through the block's diagonals, seen from both sides.
            for (float turn : new float[] {45f, -45f}) {
                Matrix4f diagonal = new Matrix4f().translate(0.5f, 0, 0.5f).rotateY((float) Math.toRadians(turn))
                        .translate(-0.5f, 0, -0.5f);
                Vector3f from = new Vector3f(0.8f, 0, 8), to = new Vector3f(15.2f, 16, 8);
                unculled.add(FaceBakery.bakeQuad(PLAIN, from, to, whole, Quadrant.R0, material, Direction.SOUTH,
                        BlockModelRotation.IDENTITY, diagonal));
                unculled.add(FaceBakery.bakeQuad(PLAIN, from, to, whole, Quadrant.R0, material, Direction.NORTH,
                        BlockModelRotation.IDENTITY, diagonal));
            }
        } else {
            for (Direction face : Direction.values()) {
                culled.put(face, List.of(FaceBakery.bakeQuad(PLAIN, new Vector3f(0, 0, 0), new Vector3f(16, 16, 16),
                        whole, Quadrant.R0, material, face, BlockModelRotation.IDENTITY, null)));
            }
        }
        return new PlainModel(new PlainPart(culled, unculled, !cross, new Material.Baked(sprite), 1 << layer.ordinal()));
    }

    record PlainPart(Map<Direction, List<BakedQuad>> culled, List<BakedQuad> unculled, boolean useAmbientOcclusion,
            Material.Baked particleMaterial, int materialFlags) implements BlockStateModelPart {
        @Override
        public List<BakedQuad> getQuads(@Nullable Direction direction) {
            return direction == null ? unculled : culled.getOrDefault(direction, List.of());
        }
    }

    record PlainModel(PlainPart part) implements BlockStateModel {
        @Override
        public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
            output.add(part);
        }

        @Override
        public Material.Baked particleMaterial() {
            return part.particleMaterial();
        }

        @Override
        public int materialFlags() {
            return part.materialFlags();
        }
    }
}
