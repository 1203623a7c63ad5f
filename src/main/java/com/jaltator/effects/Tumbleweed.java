package com.jaltator.effects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A tumbleweed rolling along the ground, hopping with its stride and spinning
 * as it goes.
 */
public final class Tumbleweed extends SingleQuadParticle {
    private final double vx;
    private final double vz;
    private final double speed;
    private final float size;
    private double ground;
    private float hop;

    private Tumbleweed(ClientLevel level, double x, double ground, double z, double vx, double vz) {
        // Spawned 0.3 above the ground. The first tick moves it to ground + size plus the hop.
        super(level, x, ground + 0.3, z, Mote.sprite("tumbleweed"));
        this.vx = vx;
        this.vz = vz;
        this.speed = Math.sqrt(vx * vx + vz * vz);
        this.ground = ground;
        size = 0.26f + random.nextFloat() * 0.1f;
        quadSize = size;
        // Lives 500 to 799 ticks.
        lifetime = 500 + random.nextInt(300);
        hop = random.nextFloat() * 3f;
        hasPhysics = false;
        float shade = 0.85f + random.nextFloat() * 0.15f;
        setColor(shade, shade, shade);
    }

    /** Spawn one and register it for rendering; null when it could not be added. */
    public static Tumbleweed roll(ClientLevel level, double x, double ground, double z, double vx, double vz) {
        Tumbleweed weed = new Tumbleweed(level, x, ground, z, vx, vz);
        return Fx.add(weed, x, ground, z, true) ? weed : null;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        oRoll = roll;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        // Shrinks linearly to nothing over its last 12 ticks.
        if (lifetime - age < 12) {
            quadSize = size * (lifetime - age) / 12f;
        }

        // Follow the terrain: steps up to about one block are climbed, drops
        // are taken at most 0.25 per tick.
        double nx = x + vx;
        double nz = z + vz;
        Double top = groundAt(nx, nz);
        // Water is tested at the next position, 0.2 above the current ground.
        if (top == null || !level.getFluidState(BlockPos.containing(nx, ground + 0.2, nz)).isEmpty()) {
            // Blocked by a wall or water: fade out over the next 12 ticks.
            lifetime = Math.min(lifetime, age + 12);
            return;
        }
        // Rises to a higher top at once but sinks at most 0.25 per tick, so a one-block drop takes
        // 4 ticks.
        ground = top >= ground ? top : Math.max(top, ground - 0.25);
        hop += (float) speed * 3.5f; // stride
        setPos(nx, ground + size + 0.22 * Math.abs(Math.sin(hop)), nz);
        roll += (float) (speed / size) * 0.7f; // spin with distance travelled
    }

    /** Top of the nearest solid below, at most 1.1 above the current ground; null = wall or no ground. */
    private Double groundAt(double x, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Scans from floor(ground + 1.1) down to floor(ground) - 3. A drop deeper than that
        // returns null and ends the roll like a wall.
        for (int y = Mth.floor(ground + 1.1); y >= Mth.floor(ground) - 3; y--) {
            pos.set(Mth.floor(x), y, Mth.floor(z));
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            if (!shape.isEmpty()) {
                double top = y + shape.max(Direction.Axis.Y);
                // The first solid found is the highest one. If its top is more than 1.1 above
                // ground, it counts as a wall.
                return top <= ground + 1.1 ? top : null;
            }
        }
        return null;
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }
}
