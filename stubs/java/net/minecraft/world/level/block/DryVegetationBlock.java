// Stand-in for Minecraft's dry vegetation block (dead bush and dry grass).
package net.minecraft.world.level.block;

public class DryVegetationBlock extends BushBlock {
    public DryVegetationBlock(Properties properties) {
        super(properties);
    }
}
