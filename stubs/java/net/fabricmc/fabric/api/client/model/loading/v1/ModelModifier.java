// Stand-in for Fabric API's model modifiers: a block state's baked model handed to the mod to keep or replace.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public interface ModelModifier {
    Identifier WRAP_PHASE = Identifier.fromNamespaceAndPath("fabric", "wrap");

    @FunctionalInterface
    interface AfterBakeBlock {
        BlockStateModel modifyModelAfterBake(BlockStateModel model, Context context);

        @FunctionalInterface
        interface Context {
            BlockState state();
        }
    }
}
