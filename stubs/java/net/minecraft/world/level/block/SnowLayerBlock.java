// Stand-in for Minecraft's snow layer block: one to eight layers, each an eighth of a block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class SnowLayerBlock extends Block {
    public SnowLayerBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.LAYERS, 1);
    }

    @Override
    public double[] box(BlockState state) {
        return box(0, 0, 0, 16, 2 * state.getValue(BlockStateProperties.LAYERS), 16);
    }

    /** One layer less than it shows, so a single layer has nothing to stand on. */
    @Override
    public double[] collisionBox(BlockState state) {
        int layers = state.getValue(BlockStateProperties.LAYERS);
        return layers == 1 ? null : box(0, 0, 0, 16, 2 * (layers - 1), 16);
    }
}
