// Stand-in for Minecraft's flowing fluid: a source fluid paired with its flowing form, which may be falling.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    private final FlowingFluid flowing;
    private FlowingFluid source;

    /** A source fluid when given its flowing form, a flowing fluid when given null. */
    public FlowingFluid(String name, FlowingFluid flowing) {
        super(name);
        this.flowing = flowing == null ? this : flowing;
        if (flowing == null) {
            registerProperty(LEVEL, 8);
        } else {
            source = this;
            flowing.source = this;
        }
        registerProperty(FALLING, false);
    }

    public FluidState getSource(boolean falling) {
        return source.defaultFluidState().setValue(FALLING, falling);
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return flowing.defaultFluidState().setValue(LEVEL, amount).setValue(FALLING, falling);
    }

    @Override
    public boolean isSame(Fluid other) {
        return other == source || other == flowing;
    }

    @Override
    protected int getAmount(FluidState state) {
        return this == source ? 8 : state.getValue(LEVEL);
    }
}
