/*
 * Adds lean-driven bending to a block state model without changing the model itself. During the
 * model-data lookup, getModelData asks GrassBending for a lean at the block's state and position,
 * and stores any lean in the model data under a key private to this class. collectParts later
 * reads that key back from the data it is given. When a lean is found, each wrapped part is
 * wrapped in a BentPart. When none is found, the call goes straight through to the wrapped model,
 * as do all the other members.
 */
package com.jaltator.forge;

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
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

/**
 * Wraps a block state model so that, when a lean is present at the block's position, every part
 * it emits is replaced by a copy whose quad vertices are bent by {@link GrassBending#bend}.
 */
final class BendableModel implements BlockStateModel {
    /**
     * Only getModelData writes this key and only collectParts reads it, so a lean reaches
     * rendering solely through data this class derived.
     */
    private static final ModelProperty<GrassBending.Lean> LEAN = new ModelProperty<>();

    private final BlockStateModel wrapped;

    BendableModel(final BlockStateModel wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public ModelData getModelData(final BlockAndTintGetter level, final BlockPos pos,
            final BlockState state, final ModelData modelData) {
        final var base = wrapped.getModelData(level, pos, state, modelData);
        final var lean = GrassBending.leanAt(state, pos);
        // Without a lean, the wrapped model's data is returned as is, which later sends
        // collectParts down its plain delegation path.
        return lean == null ? base : base.derive().with(LEAN, lean).build();
    }

    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> output,
            final ModelData modelData) {
        // This is null whenever the data was not derived with a lean by getModelData.
        final var lean = modelData.get(LEAN);
        if (lean == null) {
            wrapped.collectParts(random, output, modelData);
            return;
        }
        // Collect the wrapped parts first, then emit a bent copy of each.
        final List<BlockStateModelPart> parts = new ArrayList<>();
        // Gathering into a separate list keeps the unbent originals out of output, so only their
        // BentPart copies are added.
        wrapped.collectParts(random, parts, modelData);
        for (final var part : parts) {
            output.add(new BentPart(part, lean));
        }
    }

    @Override
    public void collectParts(final RandomSource random, final List<BlockStateModelPart> output) {
        // This overload takes no model data and so carries no lean, which means its parts always
        // pass through unbent.
        wrapped.collectParts(random, output);
    }

    /**
     * Particle material and material flags come from the wrapped model unchanged.
     */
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
}
