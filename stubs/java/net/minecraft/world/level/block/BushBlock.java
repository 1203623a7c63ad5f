// Stand-in for Minecraft's bush-like plant block: a small plant with no collision.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }
}
