package com.jaltator.forge;

import com.jaltator.grass.GrassBending;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Wraps a block state model so that, when a lean is present at the block's position, every part
 * it emits is replaced by a copy whose quad vertices are bent by {@link GrassBending#bend}.
 */
final class BendableModel implements BlockStateModel {
    private static final ModelProperty<GrassBending.Lean> LEAN = new ModelProperty<>();

    private final BlockStateModel wrapped;

    BendableModel(final BlockStateModel wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public ModelData getModelData(final BlockAndTintGetter level, final BlockPos pos,
            final BlockState state, final ModelData modelData) {
        // The lean is attached only when present, so blocks without one keep the wrapped data and
        // collectParts takes the pass-through path.
        final var base = wrapped.getModelData(level, pos, state, modelData);
        final var lean = GrassBending.leanAt(state, pos);
        return lean == null ? base : base.derive().with(LEAN, lean).build();
    }

    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> output,
            final ModelData modelData) {
        // Null whenever getModelData found no lean for this position.
        final var lean = modelData.get(LEAN);
        if (lean == null) {
            wrapped.collectParts(random, output, modelData);
            return;
        }
        // Collect the wrapped parts first, then emit a bent copy of each.
        final List<BlockStateModelPart> parts = new ArrayList<>();
        // Parts go into a separate list so that output never receives an unbent part.
        wrapped.collectParts(random, parts, modelData);
        for (final var part : parts) {
            output.add(new BentPart(part, lean));
        }
    }

    /**
     * Without model data there is no lean, so this overload never bends.
     */
    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> output) {
        wrapped.collectParts(random, output);
    }

    @Override
    public Material.Baked particleMaterial() {
        return wrapped.particleMaterial();
    }

    @Override
    public Material.Baked particleMaterial(final ModelData modelData) {
        return wrapped.particleMaterial(modelData);
    }

    @Override
    public int materialFlags() {
        return wrapped.materialFlags();
    }

    private record BentPart(BlockStateModelPart part, GrassBending.Lean lean)
            implements BlockStateModelPart {
        @Override
        public List<BakedQuad> getQuads(final @Nullable Direction direction) {
            // Quads are re-bent on every call into a fresh list; the wrapped part's quads are left
            // untouched.
            final var quads = part.getQuads(direction);
            final List<BakedQuad> bent = new ArrayList<>(quads.size());
            // Reused across vertices because bend rewrites the array in place.
            final float[] xyz = new float[3];
            for (final var q : quads) {
                // Each quad is treated as having exactly four vertices.
                final var p = new Vector3f[4];
                for (int i = 0; i < 4; i++) {
                    xyz[0] = q.position(i).x();
                    xyz[1] = q.position(i).y();
                    xyz[2] = q.position(i).z();
                    GrassBending.bend(lean, xyz);
                    p[i] = new Vector3f(xyz[0], xyz[1], xyz[2]);
                }
                // Only positions change; UVs, face direction and material info are copied as they
                // were.
                bent.add(new BakedQuad(p[0], p[1], p[2], p[3], q.packedUV0(), q.packedUV1(),
                        q.packedUV2(), q.packedUV3(), q.direction(), q.materialInfo()));
            }
            return bent;
        }

        @Override
        public boolean useAmbientOcclusion() {
            return part.useAmbientOcclusion();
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
