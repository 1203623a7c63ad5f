// Stand-in for Minecraft's growing melon or pumpkin stem.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class StemBlock extends BushBlock {
    public StemBlock(Properties properties) {
        super(properties);
        registerProperty(BlockStateProperties.AGE_7, 0);
    }
}
