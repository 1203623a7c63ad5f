package com.jaltator.fabric;

import com.jaltator.grass.BentPart;
import com.jaltator.grass.GrassBending;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Wraps a block state model so that, when Fabric's renderer asks for the parts at a block
 * position with a lean, every part is replaced by a copy whose quad vertices are bent by
 * {@link GrassBending#bend}.
 */
final class BendableModel implements BlockStateModel {
    private final BlockStateModel wrapped;

    BendableModel(final BlockStateModel wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void collectParts(final BlockAndTintGetter level, final BlockPos pos, final BlockState state,
            final RandomSource random, final List<BlockStateModelPart> output) {
        final var lean = GrassBending.leanAt(state, pos);
        if (lean == null) {
            wrapped.collectParts(level, pos, state, random, output);
            return;
        }
        // Parts go into a separate list so that output never receives an unbent part.
        final List<BlockStateModelPart> parts = new ArrayList<>();
        wrapped.collectParts(level, pos, state, random, parts);
        for (final var part : parts) {
            output.add(new BentPart(part, lean));
        }
    }

    /** Without a position there is no lean, so this overload never bends. */
    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> output) {
        wrapped.collectParts(random, output);
    }

    @Override
    public Material.Baked particleMaterial() {
        return wrapped.particleMaterial();
    }

    @Override
    public int materialFlags() {
        return wrapped.materialFlags();
    }
}
