package com.jaltator.effects;

import com.jaltator.Tactile;
import com.jaltator.sounds.Sfx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side water effects:
 * <ul>
 *   <li><b>Entering water:</b> a droplet crown, bubbles, splash flakes and
 *       ripple rings, with an upward spray and foam for hard impacts.</li>
 *   <li><b>Waterfall mist:</b> falling columns that land on a solid block or in
 *       water emit mist, droplets, splashes and (into pools) ripple rings.</li>
 *   <li><b>Waterfall sound:</b> the vanilla water-ambient sound from the
 *       nearest tracked fall.</li>
 * </ul>
 */
public final class Splashes {
    /** One tracked falling column: how many blocks it falls and whether it lands in water. */
    private record Fall(int height, boolean pool) {
    }

    /**
     * Keyed by where a fall lands: a pool fall by the water block under the column, a fall onto a
     * solid by the lowest falling block. sample() stops adding at MAX_FALLS, and only tick()
     * removes entries.
     */
    private static final Map<BlockPos, Fall> FALLS = new HashMap<>();
    private static final int MAX_FALLS = 48;
    /**
     * Downward scan limit in blocks (24 * 16 = 384) when looking for the bottom of a column.
     */
    private static final int MAX_DROP = 24 * 16;

    private static ClientLevel lastLevel;
    /**
     * Shared droplet budget, reset to 60 every tick and spent by mist() across all falls.
     */
    private static int droplets;
    /**
     * Game time of the last waterfall sound, compared with Math.abs in tick().
     */
    private static long lastRumble;

    private Splashes() {
    }

    /** Entity just entered water. */
    public static void onSplash(Entity e) {
        if (!(e.level() instanceof ClientLevel cl) || !Tactile.config.enabled || !Tactile.config.world.splashes) {
            return;
        }
        // Players and mobs only: dropped items and fishing hooks don't splash.
        if (e instanceof ItemEntity || e instanceof FishingHook) {
            return;
        }

        // Downward-dominant impact speed (blocks/tick).
        Vec3 m = e.getDeltaMovement();
        // Takes whichever of velocity and actual movement this tick is more downward.
        double vy = Math.min(m.y, e.getY() - e.yo);
        // Horizontal speed is weighted by 0.2, so a straight drop counts in full. A vertical speed
        // of 0.9 gives speed 0.9 and strength 1.
        double speed = Math.sqrt(m.x * m.x * 0.2 + vy * vy + m.z * m.z * 0.2);
        if (speed < 0.1) {
            return; // wading, not splashing
        }
        // Floor of 0.2: a speed of 0.1 maps to 0.11 and is raised to 0.2. A speed of 0.45 gives
        // 0.5.
        float strength = (float) Mth.clamp(speed / 0.9, 0.2, 1.0);
        float size = Mth.clamp(e.getBbWidth(), 0.6f, 2f);

        // Without a known surface, effects start at the entity's own Y.
        Double surface = WaterRipples.surface(cl, e.position());
        double y = surface != null ? surface : e.getY();
        double x = e.getX();
        double z = e.getZ();
        RandomSource random = cl.getRandom();
        long now = cl.getGameTime();
        float intensity = Tactile.intensity();

        // Crown: a ring of droplets thrown up and outward. Count and speed
        // scale with impact.
        int crown = Math.round((24 + 70 * strength) * size * intensity);
        for (int i = 0; i < crown; i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double r = size * (0.35 + random.nextDouble() * 0.25);
            double out = 0.05 + random.nextDouble() * 0.14 * strength;
            double up = 0.20 + random.nextDouble() * 0.45 * strength;
            Droplet.spawn(cl, x + Math.cos(a) * r, y + 0.05, z + Math.sin(a) * r,
                    Math.cos(a) * out, up, Math.sin(a) * out);
        }

        // Hard impacts also shoot a narrow column of droplets nearly straight up.
        if (strength > 0.45f) {
            for (int i = 0; i < Math.round(10 * strength * size * intensity); i++) {
                Droplet.spawn(cl, x + (random.nextDouble() - 0.5) * 0.3 * size, y + 0.05,
                        z + (random.nextDouble() - 0.5) * 0.3 * size,
                        (random.nextDouble() - 0.5) * 0.03,
                        0.45 + random.nextDouble() * 0.35 * strength,
                        (random.nextDouble() - 0.5) * 0.03);
            }
        }

        // Bubbles popping around the point of entry.
        for (int i = 0; i < Math.round((8 + 12 * strength) * size); i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double r = random.nextDouble() * size * 0.8;
            cl.addParticle(ParticleTypes.BUBBLE_POP, x + Math.cos(a) * r, y + 0.05, z + Math.sin(a) * r,
                    Math.cos(a) * 0.02, 0.01, Math.sin(a) * 0.02);
        }

        // Foam clouds for hard impacts, and the vanilla splash flakes.
        if (strength > 0.5f) {
            for (int i = 0; i < Math.round(3 * size * strength); i++) {
                cl.addParticle(ParticleTypes.CLOUD, x + (random.nextDouble() - 0.5) * size, y + 0.2,
                        z + (random.nextDouble() - 0.5) * size,
                        (random.nextDouble() - 0.5) * 0.05, 0.04 + random.nextDouble() * 0.04,
                        (random.nextDouble() - 0.5) * 0.05);
            }
        }
        // The int counter is compared with the float 20 * size, so a width of 0.6 gives 12 flakes.
        for (int i = 0; i < 20 * size; i++) {
            cl.addParticle(ParticleTypes.SPLASH, x + (random.nextDouble() - 0.5) * 1.6 * size, y + 0.1,
                    z + (random.nextDouble() - 0.5) * 1.6 * size,
                    0, 0.15, 0);
        }

        // Three staggered impact rings, each smaller and fainter than the last.
        float r0 = size * 0.4f;
        // The second and third rings start 4 and 9 ticks after the first.
        WaterRipples.add(x, y, z, now, r0, r0 + 1.2f + 2.0f * strength, 26, 0.7f);
        WaterRipples.add(x, y, z, now + 4, r0 * 0.6f, r0 + 0.8f + 1.4f * strength, 22, 0.55f);
        WaterRipples.add(x, y, z, now + 9, r0 * 0.4f, r0 + 0.5f + 0.9f * strength, 18, 0.4f);

    }

    /** Check a water block as part of a falling column and track where that column lands. */
    public static void sample(ClientLevel level, BlockPos pos) {
        // While 48 falls are tracked, new ones are ignored until tick() drops some.
        if (!Tactile.config.enabled || !Tactile.config.world.waterfallMist || FALLS.size() >= MAX_FALLS) {
            return;
        }
        if (!falling(level.getFluidState(pos))) {
            return;
        }

        BlockPos.MutableBlockPos p = pos.mutable();
        for (int i = 0; i < MAX_DROP && falling(level.getFluidState(p.below())); i++) {
            p.move(0, -1, 0);
        }
        BlockPos below = p.below();
        FluidState under = level.getFluidState(below);
        // The column is still falling here only if the scan above hit MAX_DROP.
        if (falling(under)) {
            return; // column continues past the search limit
        }
        // Counted upward from the lowest falling block and capped at 32.
        int height = fallHeight(level, p.immutable());
        if (height < 2) {
            return; // stair-step trickle, plain ripples are right
        }
        if (!openBeside(level, p.above())) {
            return; // no air beside the column
        }
        // Falls that land on something without a collision shape are not tracked.
        if (under.is(FluidTags.WATER)) {
            FALLS.put(below.immutable(), new Fall(height, true));
        } else if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
            FALLS.put(p.immutable(), new Fall(height, false));
        }
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        // A level change, including to or from no level, clears every tracked fall.
        if (level != lastLevel) {
            FALLS.clear();
            lastLevel = level;
        }
        if (level == null || player == null || mc.isPaused()
                || !Tactile.config.enabled || !Tactile.config.world.waterfallMist) {
            return;
        }
        RandomSource random = level.getRandom();
        long now = level.getGameTime();
        droplets = 60;

        BlockPos nearest = null;
        Fall nearestFall = null;
        // The sound only comes from falls within 16 blocks.
        double nearestD2 = 16 * 16.0;

        var it = FALLS.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            BlockPos at = e.getKey();
            Fall fall = e.getValue();
            double d2 = at.distToCenterSqr(player.position());
            // Re-check the fall every 20 ticks; drop it once it is gone or out of range.
            FluidState here = level.getFluidState(at);
            // A pool fall still holds if the block above is falling water and the landing block is
            // water that is not falling. For a pool fall, above(2) is the block over the lowest
            // falling block, the same block sample() checked.
            boolean still = fall.pool
                    ? falling(level.getFluidState(at.above())) && here.is(FluidTags.WATER) && !falling(here)
                    : falling(here);
            // && binds tighter than ||. Falls beyond 48 blocks are always dropped. Nearer ones are
            // re-checked once every 20 ticks, with the tick offset by position hash to spread the
            // checks out. floorMod keeps the result non-negative when the hash is negative.
            if (d2 > 48 * 48 || Math.floorMod(now + at.hashCode(), 20) == 0
                    && !(still && openBeside(level, fall.pool ? at.above(2) : at.above()))) {
                it.remove();
                continue;
            }
            // Falls between 40 and 48 blocks are kept and can give the sound, but show no
            // particles.
            if (d2 < 40 * 40) {
                mist(level, at, fall, random, now, d2);
            }
            if (d2 < nearestD2) {
                nearestD2 = d2;
                nearest = at;
                nearestFall = fall;
            }
        }

        // One sound for the whole scene, from the nearest fall, at most every 30 ticks.
        if (nearest != null && Math.abs(now - lastRumble) >= 30) {
            lastRumble = now;
            // A height of 4 gives 0.5. A height of 8 or more gives full strength.
            float strength = Math.min(1f, nearestFall.height / 8f);
            double y = nearestFall.pool
                    ? nearest.getY() + level.getFluidState(nearest).getHeight(level, nearest)
                    : nearest.getY() + 0.1;
            Sfx.play(level, nearest.getX() + 0.5, y, nearest.getZ() + 0.5,
                    SoundEvents.WATER_AMBIENT, SoundSource.AMBIENT,
                    0.55f + 0.45f * strength, 0.55f + random.nextFloat() * 0.12f, false);
        }
    }

    /**
     * The hasProperty check keeps getValue from throwing on a state without FALLING. Non-water
     * fluids never count.
     */
    private static boolean falling(FluidState fluid) {
        return fluid.is(FluidTags.WATER) && fluid.hasProperty(FlowingFluid.FALLING)
                && fluid.getValue(FlowingFluid.FALLING);
    }

    /**
     * True when any horizontal neighbour of the given block is air.
     */
    private static boolean openBeside(ClientLevel level, BlockPos side) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(side.relative(d)).isAir()) {
                return true;
            }
        }
        return false;
    }

    private static int fallHeight(ClientLevel level, BlockPos lowest) {
        int h = 0;
        BlockPos.MutableBlockPos p = lowest.mutable();
        while (h < 32 && falling(level.getFluidState(p))) {
            h++;
            p.move(0, 1, 0);
        }
        return h;
    }

    private static void mist(ClientLevel level, BlockPos at, Fall fall, RandomSource random, long now,
                             double distanceSq) {
        float strength = Math.min(1f, fall.height / 8f);
        // Distance shaping: full density within 16 blocks, thinning out beyond.
        float near = distanceSq < 16f * 16f ? 1f : Math.max(0.16f, 1f - ((float) Math.sqrt(distanceSq) - 16f) / 28f);
        double cx = at.getX() + 0.5;
        double cz = at.getZ() + 0.5;
        double y = fall.pool ? at.getY() + level.getFluidState(at).getHeight(level, at) : at.getY() + 0.1;

        // White mist at the fall's base. Spawn rate scales with how far the water falls.
        if (random.nextFloat() < (0.5f + 0.5f * strength) * near) {
            double a = random.nextDouble() * Math.PI * 2;
            double r = 0.3 + random.nextDouble() * 0.7;
            level.addParticle(ParticleTypes.WHITE_SMOKE, cx + Math.cos(a) * r, y + 0.1 + random.nextDouble() * 0.4, cz + Math.sin(a) * r,
                    Math.cos(a) * 0.03, 0.03 + random.nextDouble() * 0.03, Math.sin(a) * 0.03);
        }
        if (random.nextFloat() < (0.12f + 0.2f * strength) * near) {
            double a = random.nextDouble() * Math.PI * 2;
            level.addParticle(ParticleTypes.CLOUD, cx + Math.cos(a) * 0.6, y + 0.2, cz + Math.sin(a) * 0.6,
                    Math.cos(a) * 0.03, 0.03, Math.sin(a) * 0.03);
        }
        if (fall.pool && random.nextFloat() < 0.6f * near) {
            level.addParticle(ParticleTypes.BUBBLE_POP, cx + (random.nextDouble() - 0.5) * 1.4, y + 0.05,
                    cz + (random.nextDouble() - 0.5) * 1.4, 0, 0.01, 0);
        }

        // Droplets thrown out sideways; the shared per-tick budget caps them across all falls.
        int drops = 3 + Math.round(4 * strength);
        for (int i = 0; i < drops; i++) {
            if (droplets > 0 && random.nextFloat() < near) {
                droplets--;
                double a = random.nextDouble() * Math.PI * 2;
                Droplet.spawn(level, cx + Math.cos(a) * 0.45, y + 0.05, cz + Math.sin(a) * 0.45,
                        Math.cos(a) * (0.05 + random.nextDouble() * 0.06), 0.18 + random.nextDouble() * 0.30 * strength,
                        Math.sin(a) * (0.05 + random.nextDouble() * 0.06));
            }
        }
        if (random.nextFloat() < 0.5f * near) {
            level.addParticle(ParticleTypes.SPLASH, cx + (random.nextDouble() - 0.5) * 1.2, y + 0.1,
                    cz + (random.nextDouble() - 0.5) * 1.2, 0, 0.1, 0);
        }
        // Falls into a pool push out a ripple ring every 5 ticks.
        if (fall.pool && Math.floorMod(now + at.hashCode(), 5) == 0) {
            WaterRipples.add(cx, at.getY() + level.getFluidState(at).getOwnHeight(), cz, now, 0.5f,
                    1.4f + 0.8f * strength, 18, 0.55f);
        }
    }
}
