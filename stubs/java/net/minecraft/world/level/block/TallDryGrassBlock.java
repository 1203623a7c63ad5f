// Stand-in for Minecraft's tall dry grass block.
package net.minecraft.world.level.block;

public class TallDryGrassBlock extends DryVegetationBlock {
    public TallDryGrassBlock(Properties properties) {
        super(properties);
    }
}
