// Stand-in for Forge's model events: the baked block state models, open to change before the game uses them.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ModelEvent {
    private ModelEvent() {}

    public static final class ModifyBakingResult {
        public static final EventBus<ModifyBakingResult> BUS = new EventBus<>();

        private final Results results;

        public ModifyBakingResult(Results results) {
            this.results = results;
        }

        public Results getResults() {
            return results;
        }

        public record Results(Map<BlockState, BlockStateModel> blockStateModels) {}
    }
}
