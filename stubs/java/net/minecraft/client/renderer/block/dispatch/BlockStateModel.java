// Stand-in for Minecraft's block state model: the parts a block state is drawn with.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> output);

    Material.Baked particleMaterial();

    int materialFlags();

    default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData modelData) {
        return modelData;
    }

    default void collectParts(RandomSource random, List<BlockStateModelPart> output, ModelData modelData) {
        collectParts(random, output);
    }

    default Material.Baked particleMaterial(ModelData modelData) {
        return particleMaterial();
    }

    /** The parts for a block in the world: Fabric's entry point, which also takes Forge's model-data path. */
    default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
            List<BlockStateModelPart> output) {
        collectParts(random, output, getModelData(level, pos, state, ModelData.EMPTY));
    }
}
