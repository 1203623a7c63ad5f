// Stand-in for Minecraft's firefly bush block.
package net.minecraft.world.level.block;

public class FireflyBushBlock extends BushBlock {
    public FireflyBushBlock(Properties properties) {
        super(properties);
    }
}
