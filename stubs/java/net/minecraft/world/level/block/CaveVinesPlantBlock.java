// Stand-in for Minecraft's stem of cave vines.
package net.minecraft.world.level.block;

public class CaveVinesPlantBlock extends Block {
    public CaveVinesPlantBlock(Properties properties) {
        super(properties);
    }
}
