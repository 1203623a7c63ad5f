// Stand-in for Minecraft's see-through full block such as glass.
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
    public TransparentBlock(Properties properties) {
        super(properties);
    }
}
