// Stand-in for Minecraft's entity: position, motion, rotation, box, flags and age of anything living in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public abstract class Entity implements ItemOwner {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    protected Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();

    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private EntityDimensions dimensions;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private Pose pose = Pose.STANDING;

    public int tickCount;
    public double fallDistance;
    public boolean noPhysics;
    private boolean onGround, wasTouchingWater, firstTick = true;
    private boolean silent, invisible, sprinting, swimming, noGravity, removed;
    private int remainingFireTicks;
    private @Nullable Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        refreshDimensions();
    }

    // ---- identity

    public EntityType<?> getType() {
        return type;
    }

    public Holder<EntityType<?>> typeHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(type);
    }

    public int getId() {
        return id;
    }

    /** Takes the id its counterpart has on the other side (a client's copy of a server's entity). */
    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public Level level() {
        return level;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Custom names are ignored here; Minecraft gives an entity's custom name when one is set.
     */
    public Component getName() {
        return Component.translatable(type.getDescriptionId());
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    // ---- position and rotation

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** The position between last tick's and this tick's. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y), Mth.lerp(partialTick, zo, z));
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public int getBlockX() {
        return Mth.floor(x);
    }


    public int getBlockZ() {
        return Mth.floor(z);
    }

    /** The block the entity stands on: a little under its feet. */
    public BlockPos getOnPos() {
        return BlockPos.containing(x, y - 0.2, z);
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return getPosition(partialTick).add(0, getEyeHeight(), 0);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float half = dimensions.width() / 2.0F;
        bb = new AABB(x - half, y, z - half, x + half, y + dimensions.height(), z + half);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Puts the entity somewhere at once, with no movement in between. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setRot(yRot, xRot);
        yRotO = this.yRot;
        xRotO = this.xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = Mth.clamp(xRot, -90.0F, 90.0F);
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
    }

    /**
     * Gives the body yaw here; Minecraft's base entity gives zero, and living entities override
     * it.
     */
    public float getYHeadRot() {
        return yRot;
    }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(Mth.lerp(partialTick, xRotO, xRot), Mth.lerp(partialTick, yRotO, yRot));
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    // ---- size and pose

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    /** Takes the size for the current pose and rebuilds the box around the feet. */
    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        setPos(x, y, z);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            refreshDimensions();
        }
    }

    public boolean isCrouching() {
        return pose == Pose.CROUCHING;
    }

    // ---- flags

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** Feet in water. */
    public boolean isInWater() {
        // Samples one block at the centre; Minecraft checks fluid across the whole box and caches
        // the result each tick.
        return inWater(y + 1.0E-3);
    }

    /** Eyes in water. */
    public boolean isUnderWater() {
        return inWater(getEyeY());
    }

    private boolean inWater(double atY) {
        BlockPos pos = BlockPos.containing(x, atY, z);
        FluidState fluid = level.getFluidState(pos);
        return fluid.is(FluidTags.WATER) && atY < pos.getY() + fluid.getHeight(level, pos);
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** Spectators see everything; anyone else does not see an invisible entity. */
    public boolean isInvisibleTo(Player player) {
        // Minecraft also lets team members see invisible teammates when their team allows it; this
        // stub has no teams.
        return !player.isSpectator() && isInvisible();
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Only players can watch as spectators. */
    public boolean isSpectator() {
        return false;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** The server's copy of an entity decides for it; a client decides only for what it controls. */
    public boolean isLocalInstanceAuthoritative() {
        // Always false on a client here, even for what that client controls.
        return level instanceof ServerLevel;
    }

    // ---- riding

    public boolean isPassenger() {
        return vehicle != null;
    }

    public @Nullable Entity getVehicle() {
        return vehicle;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    /**
     * No canRide or passenger limit checks here, unlike Minecraft.
     */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setDeltaMovement(Vec3.ZERO);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    // ---- life

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Whether the crosshair can rest on it (to attack or use it). */
    public boolean isPickable() {
        return false;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    /** Takes over another entity's state (a copy of an entity made elsewhere). */
    public void restoreFrom(Entity other) {
        snapTo(other.x, other.y, other.z, other.yRot, other.xRot);
        setDeltaMovement(other.deltaMovement);
        setUUID(other.uuid);
        silent = other.silent;
        invisible = other.invisible;
        noGravity = other.noGravity;
    }

    // ---- ticking

    public void tick() {
        baseTick();
    }

    /** What every entity does each tick: remember where it was, age, notice water and fire. */
    public void baseTick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (vehicle != null) {
            if (vehicle.isRemoved()) stopRiding();
            else setPos(vehicle.x, vehicle.y + vehicle.getBbHeight() * 0.75, vehicle.z);
        }
        boolean water = isInWater();
        if (water && !wasTouchingWater && !firstTick) doWaterSplashEffect();
        if (water) {
            fallDistance = 0;
            remainingFireTicks = 0;
        }
        wasTouchingWater = water;
        setSwimming(water && sprinting && isUnderWater());
        // Fire only counts down here; Minecraft also deals fire damage every 20 ticks.
        if (remainingFireTicks > 0) remainingFireTicks--;
        firstTick = false;
    }

    /** Falling into water throws up a splash. */
    protected void doWaterSplashEffect() {
        // No splash sound or bubble particles here, unlike Minecraft.
        float w = getBbWidth();
        double surface = Mth.floor(y) + 1.0;
        for (int i = 0; i < 1 + w * 20; i++) {
            level.addParticle(ParticleTypes.SPLASH, x + (random.nextDouble() * 2 - 1) * w, surface,
                    z + (random.nextDouble() * 2 - 1) * w, deltaMovement.x, deltaMovement.y, deltaMovement.z);
        }
    }

    /** Moves by the given amount, stopping on the top of the first block the feet come down onto. */
    public void move(Vec3 delta) {
        // Only landing while moving down is handled; Minecraft resolves collisions on every axis,
        // with walls and stepping up.
        double nx = x + delta.x, ny = y + delta.y, nz = z + delta.z;
        boolean landed = false;
        if (!noPhysics && delta.y < 0) {
            for (int by = Mth.floor(y); by >= Mth.floor(ny); by--) {
                BlockPos pos = new BlockPos(Mth.floor(nx), by, Mth.floor(nz));
                VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
                if (shape.isEmpty()) continue;
                double top = by + shape.max(Direction.Axis.Y);
                if (top <= y + 1.0E-7 && top > ny) {
                    ny = top;
                    landed = true;
                    break;
                }
            }
        }
        if (delta.y != 0 || landed) onGround = landed;
        if (landed) {
            fallDistance = 0;
        } else if (delta.y < 0) {
            fallDistance -= delta.y;
        }
        setPos(nx, ny, nz);
    }

    /** Eyes along the view, to the first block (and fluid, when asked) in reach. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(range));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /** A status event the server sent about this entity. */
    public void handleEntityEvent(byte id) {
    }
}
