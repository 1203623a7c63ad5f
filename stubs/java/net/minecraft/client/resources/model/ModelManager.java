// Stand-in for Minecraft's model manager: the block state models in use.
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelManager {
    private final ModelBakery bakery = new ModelBakery();
    private final Map<BlockState, BlockStateModel> models = new HashMap<>();

    /** Bakes the given states; loaders may change the result before {@link #apply} installs it. */
    public ModelBakery.BakingResult bake(Collection<BlockState> states) {
        return bakery.bake(states);
    }

    public synchronized void apply(ModelBakery.BakingResult result) {
        models.clear();
        models.putAll(result.blockStateModels());
    }

    /** The installed model, or a plain one baked now for a state the last bake did not cover. */
    public synchronized BlockStateModel getBlockStateModel(BlockState state) {
        return models.computeIfAbsent(state, bakery::bake);
    }
}
