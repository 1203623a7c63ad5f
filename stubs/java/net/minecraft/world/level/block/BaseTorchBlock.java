// Stand-in for Minecraft's torch block standing on the floor.
package net.minecraft.world.level.block;

public class BaseTorchBlock extends Block {
    public BaseTorchBlock(Properties properties) {
        super(properties.shape(6, 0, 6, 10, 10, 10).noCollision());
    }
}
