// Stand-in for Minecraft's short dry grass block.
package net.minecraft.world.level.block;

public class ShortDryGrassBlock extends DryVegetationBlock {
    public ShortDryGrassBlock(Properties properties) {
        super(properties);
    }
}
