// Stand-in for Minecraft's crop block: a planted crop that grows through its ages.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class CropBlock extends BushBlock {
    public CropBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.AGE_7, 0);
    }
}
