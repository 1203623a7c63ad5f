// Stand-in for Minecraft's pitcher crop: a two-block-tall crop with ages.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class PitcherCropBlock extends DoublePlantBlock {
    public PitcherCropBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.AGE_4, 0);
    }
}
