/*
 * Each quad request reads the wrapped part's quads for that side, runs the four corner positions
 * of every quad through GrassBending.bend with the stored lean, and builds a new quad from the
 * moved corners. The other three methods pass straight through to the wrapped part.
 */
package com.jaltator.grass;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * A copy of a block model part whose quad vertices are bent by {@link GrassBending#bend}; both
 * loaders' bendable models emit it.
 */
public record BentPart(BlockStateModelPart part, GrassBending.Lean lean)
        implements BlockStateModelPart {
    @Override
    public List<BakedQuad> getQuads(final @Nullable Direction direction) {
        final var quads = part.getQuads(direction);
        final List<BakedQuad> bent = new ArrayList<>(quads.size());
        // One scratch array serves every vertex, since bend changes it in place; each corner is
        // copied into its own Vector3f before the next one is loaded.
        final float[] xyz = new float[3];
        for (final var q : quads) {
            final var p = new Vector3f[4];
            for (int i = 0; i < 4; i++) {
                xyz[0] = q.position(i).x();
                xyz[1] = q.position(i).y();
                xyz[2] = q.position(i).z();
                GrassBending.bend(lean, xyz);
                p[i] = new Vector3f(xyz[0], xyz[1], xyz[2]);
            }
            // Only positions change: UVs, face direction and material info are copied, so the
            // texture follows the bent corners.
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
