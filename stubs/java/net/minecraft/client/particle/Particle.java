// Stand-in for Minecraft's particle: a small moving thing with plain motion physics and a lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected float bbWidth = 0.2f;
    protected float bbHeight = 0.2f;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        // Lifetime falls in 10 to 39 ticks here, unlike Minecraft, which sets it to 4 divided by a
        // random value from 0.1 to 1, giving 4 to 40 ticks.
        lifetime = 10 + random.nextInt(30);
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // The speed is kept exactly as given here, unlike Minecraft, which adds random spread to
        // it and rescales it.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void setParticleSpeed(double xd, double yd, double zd) {
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public Particle scale(float scale) {
        setSize(bbWidth * scale, bbHeight * scale);
        return this;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7;
            zd *= 0.7;
        }
    }

    /** Moves by the given amount, stopping at block collision shapes when physics is on. */
    public void move(double dx, double dy, double dz) {
        double odx = dx, ody = dy, odz = dz;
        // Collision here only looks at the block under or over the particle's point and the blocks
        // it steps into sideways, unlike Minecraft, which sweeps the bounding box against every
        // collision shape in its way.
        if (hasPhysics) {
            if (dy < 0) {
                BlockPos below = BlockPos.containing(x, y + dy, z);
                VoxelShape shape = level.getBlockState(below).getCollisionShape(level, below);
                if (!shape.isEmpty()) {
                    double top = below.getY() + shape.max(Direction.Axis.Y);
                    if (y + dy < top && y >= top - 1.0E-7) dy = top - y;
                }
            } else if (dy > 0) {
                BlockPos above = BlockPos.containing(x, y + dy + bbHeight, z);
                if (!level.getBlockState(above).getCollisionShape(level, above).isEmpty()
                        && y + bbHeight <= above.getY() + 1.0E-7) {
                    dy = Math.max(0, above.getY() - bbHeight - y);
                }
            }
            if (dx != 0 && blocked(x + dx, y + dy, z)) dx = 0;
            if (dz != 0 && blocked(x + dx, y + dy, z + dz)) dz = 0;
        }
        setPos(x + dx, y + dy, z + dz);
        onGround = ody < 0 && dy != ody;
        if (dx != odx) xd = 0;
        if (dz != odz) zd = 0;
    }

    private boolean blocked(double px, double py, double pz) {
        BlockPos pos = BlockPos.containing(px, py, pz);
        VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
        return !shape.isEmpty() && py < pos.getY() + shape.max(Direction.Axis.Y);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected void setSize(float width, float height) {
        bbWidth = width;
        bbHeight = height;
    }

    public int getLightCoords(float partialTick) {
        return LightCoordsUtil.getLightCoords(level, BlockPos.containing(x, y, z));
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + String.format("(%.2f, %.2f, %.2f) age %d/%d", x, y, z, age, lifetime);
    }
}
