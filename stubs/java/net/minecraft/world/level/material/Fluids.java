// Stand-in for Minecraft's fluid constants.
package net.minecraft.world.level.material;

public final class Fluids {
    private Fluids() {}

    /**
     * These fluids are only constructed here, while Minecraft also registers each one in its fluid
     * registry.
     */
    public static final Fluid EMPTY = new Fluid("empty");
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid("flowing_water", null);
    public static final FlowingFluid WATER = new FlowingFluid("water", FLOWING_WATER);
    public static final FlowingFluid FLOWING_LAVA = new FlowingFluid("flowing_lava", null);
    public static final FlowingFluid LAVA = new FlowingFluid("lava", FLOWING_LAVA);
}
