// Stand-in for Minecraft's powered rail: a straight rail that pushes carts while powered.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;

public class PoweredRailBlock extends BaseRailBlock {
    public static final EnumProperty<RailShape> SHAPE = BlockStateProperties.RAIL_SHAPE_STRAIGHT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PoweredRailBlock(Properties properties) {
        super(properties);
        registerProperty(SHAPE, RailShape.NORTH_SOUTH);
        registerProperty(POWERED, false);
    }

    @Override
    public Property<RailShape> getShapeProperty() {
        return SHAPE;
    }
}
