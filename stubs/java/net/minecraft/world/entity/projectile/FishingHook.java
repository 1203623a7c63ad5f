// Stand-in for Minecraft's fishing hook: a bobber cast by a player that floats on water until a fish bites.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class FishingHook extends Projectile {
    /** For this many ticks before it bites, a fish swims in toward the bobber, drawing a wake. */
    private static final int FISH_APPROACH = 60;
    private boolean biting;
    private int timeUntilHooked;
    private int biteTicks;
    /** The side the next fish comes from, in degrees around the bobber. */
    private float fishAngle;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        super(type, level);
    }

    /** Cast by a player: leaves from the eyes along the view, and is the player's line until reeled in. */
    public FishingHook(Player player, Level level) {
        this(EntityTypes.FISHING_BOBBER, level);
        setOwner(player);
        shootFromRotation(player, 0.6F);
        player.fishing = this;
    }

    public @Nullable Player getPlayerOwner() {
        return getOwner() instanceof Player player ? player : null;
    }

    /** Reeled in: the hook goes. */
    public void retrieve() {
        discard();
    }

    @Override
    public void discard() {
        Player owner = getPlayerOwner();
        if (owner != null && owner.fishing == this) owner.fishing = null;
        super.discard();
    }

    @Override
    public void tick() {
        super.tick();
        Player owner = getPlayerOwner();
        if (owner != null && (owner.isRemoved() || owner.distanceToSqr(this) > 1024)) {
            discard();
            return;
        }
        BlockPos pos = blockPosition();
        FluidState fluid = level.getFluidState(pos);
        Vec3 m = getDeltaMovement();
        if (fluid.is(FluidTags.WATER)) {
            // Bobs toward a little under the surface, and waits for a fish.
            double surface = pos.getY() + fluid.getHeight(level, pos);
            m = new Vec3(m.x * 0.9, (surface - 0.1 - getY()) * 0.3, m.z * 0.9);
            if (biting) {
                if (--biteTicks <= 0) {
                    biting = false;
                    timeUntilHooked = 0;
                }
            } else if (timeUntilHooked <= 0) {
                timeUntilHooked = 100 + random.nextInt(300);
                fishAngle = random.nextFloat() * 360F;
            } else if (--timeUntilHooked == 0) {
                biting = true;
                biteTicks = 20;
            } else if (timeUntilHooked <= FISH_APPROACH) {
                fishWake();
            }
            setPos(position().add(m));
        } else {
            biting = false;
            timeUntilHooked = 0;
            m = m.add(0, -0.03, 0).scale(0.92);
            move(m);
            if (onGround()) m = Vec3.ZERO;
        }
        setDeltaMovement(m);
    }

    /** The approaching fish, a tenth of a block nearer each tick, leaves a wake particle where it swims under open water. */
    private void fishWake() {
        fishAngle += (random.nextFloat() - 0.5F) * 10F;
        float a = fishAngle * (float) (Math.PI / 180.0);
        double distance = timeUntilHooked * 0.1;
        double fx = getX() + Mth.sin(a) * distance, fz = getZ() + Mth.cos(a) * distance;
        BlockPos at = BlockPos.containing(fx, getY(), fz);
        FluidState water = level.getFluidState(at);
        if (!water.is(FluidTags.WATER) || !level.getBlockState(at.above()).isAir()) return;
        // Its motion is the fish's heading, toward the bobber.
        level.addParticle(ParticleTypes.FISHING, fx, at.getY() + water.getHeight(level, at), fz,
                -Mth.sin(a) * 0.1, 0.0, -Mth.cos(a) * 0.1);
    }
}
