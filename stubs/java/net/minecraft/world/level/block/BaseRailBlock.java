// Stand-in for Minecraft's rail block: a flat or sloped track, shaped by its shape property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;

public abstract class BaseRailBlock extends Block {
    protected BaseRailBlock(Properties properties) {
        super(properties.noCollision().shape(0, 0, 0, 16, 2, 16));
        registerProperty(BlockStateProperties.WATERLOGGED, false);
    }

    public abstract Property<RailShape> getShapeProperty();

    @Override
    public double[] box(BlockState state) {
        return state.getValue(getShapeProperty()).isSlope() ? box(0, 0, 0, 16, 8, 16) : super.box(state);
    }
}
