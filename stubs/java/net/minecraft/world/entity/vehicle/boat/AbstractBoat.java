// Stand-in for Minecraft's boat: floats on water, drifts, and rows with two paddles.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class AbstractBoat extends Entity {
    /** How far a paddle turns each tick, in radians. */
    private static final float PADDLE_STEP = (float) (Math.PI / 8);

    private final boolean[] paddles = new boolean[2];
    private final float[] paddlePositions = new float[2];
    private final float[] paddlePositionsO = new float[2];

    public AbstractBoat(EntityType<? extends AbstractBoat> type, Level level) {
        super(type, level);
    }

    public void setPaddleState(boolean left, boolean right) {
        paddles[0] = left;
        paddles[1] = right;
    }

    public boolean getPaddleState(int side) {
        return paddles[side];
    }

    /** How far round the paddle on a side has turned, in radians; 0 while it rests. */
    public float getRowingTime(int side, float partialTick) {
        return paddles[side] ? Mth.lerp(partialTick, paddlePositionsO[side], paddlePositions[side]) : 0.0F;
    }

    @Override
    public void tick() {
        super.tick();
        for (int i = 0; i < 2; i++) {
            paddlePositionsO[i] = paddlePositions[i];
            paddlePositions[i] = paddles[i] ? paddlePositions[i] + PADDLE_STEP : 0.0F;
        }
        Vec3 m = getDeltaMovement();
        BlockPos below = BlockPos.containing(getX(), getY() - 0.1, getZ());
        FluidState water = level.getFluidState(below);
        if (water.is(FluidTags.WATER)) {
            double surface = below.getY() + water.getHeight(level, below);
            m = new Vec3(m.x * 0.9, (surface - getY()) * 0.5, m.z * 0.9);
            setPos(position().add(m));
        } else {
            m = m.add(0, -0.04, 0);
            move(m);
            // On land this stub halves the horizontal speed each tick; Minecraft's boat takes its
            // friction from the block below, so it slides far on ice.
            m = new Vec3(m.x * 0.5, onGround() ? 0.0 : m.y, m.z * 0.5);
        }
        setDeltaMovement(m);
    }
}
