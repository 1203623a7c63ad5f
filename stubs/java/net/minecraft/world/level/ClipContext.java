// Stand-in for Minecraft's clip context: a ray from one point to another, and which shapes and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this(from, to, block, fluid, CollisionContext.of(entity));
    }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = collisionContext;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return block.get(state, level, pos);
    }

    /** A fluid that stops the ray is a box from the floor of its block up to the fluid's height. */
    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        return fluid.canPick(state) ? Shapes.box(0, 0, 0, 1, state.getHeight(level, pos), 1) : Shapes.empty();
    }

    /** Which shape of a block stops the ray. */
    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL;

        VoxelShape get(BlockState state, BlockGetter level, BlockPos pos) {
            return this == OUTLINE ? state.getShape(level, pos) : state.getCollisionShape(level, pos);
        }
    }

    /** Which fluids stop the ray. */
    public enum Fluid {
        NONE,
        ANY;

        boolean canPick(FluidState state) {
            return this == ANY && !state.isEmpty();
        }
    }
}
