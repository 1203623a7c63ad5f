// Stand-in for Minecraft's fluid state: a fluid with its level and falling flag, and the height it fills.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid fluid, Map<Property<?>, Comparable<?>> values, StateDefinition<Fluid, FluidState> definition) {
        super(fluid, values, definition);
    }

    public Fluid getType() {
        return owner;
    }

    public boolean isEmpty() {
        return owner == Fluids.EMPTY;
    }

    public int getAmount() {
        return owner.getAmount(this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return owner.is(tag);
    }

    /** The part of its block this fluid fills, by its own level. */
    public float getOwnHeight() {
        return getAmount() / 9.0f;
    }

    /** The fluid's top within its block: full when the same fluid lies above. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return !isEmpty() && owner.isSame(level.getFluidState(pos.above()).getType()) ? 1.0f : getOwnHeight();
    }
}
