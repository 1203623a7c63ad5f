// Stand-in for Minecraft's dyed bed block.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

public class BedBlock extends AbstractBedBlock {
    private final DyeColor color;

    public BedBlock(DyeColor color, Properties properties) {
        // Unlike Minecraft's bed, this one's states get only a facing, with no part or occupied
        // property.
        super(properties);
        this.color = color;
    }

    public DyeColor getColor() {
        return color;
    }
}
