/*
 * Tracks each fishing hook within 32 blocks of the local player once per client tick, keeping a
 * Line per hook id so each tick compares with the last and fires effects on edges: landing in
 * water, a nibble after a wake, a bite, and the hook vanishing. A vanished hook may leave a Trail
 * of splashes toward its owner and, if it was biting, a catch point whose fresh items drip. Other
 * code feeds wake() and queries nearBobber() and bobber(), while applyHeld() animates the held rod
 * from timestamps the tick records. All static state is wiped when the level changes or is
 * missing, or the feature is off.
 */
package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jaltator.Tactile;
import com.jaltator.mixin.FishingHookAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Fishing effects for every bobber near the player: splashes when a hook lands or a
 * fish bites, nibble rings, splash trails when a line is pulled in, dripping catches,
 * and held-rod motion for the local player's own cast, bite and reel-in.
 */
public final class Fishing {
    /**
     * inWater and biting hold the previous tick's values so transitions can be detected; owner is
     * the owner's entity id or -1.
     */
    private static final class Line {
        boolean inWater;
        boolean biting;
        boolean hasSurface;
        double x, y, z, surface;
        /**
         * Starting at -100 keeps the 12-tick wake test false until a wake is recorded.
         */
        long lastWake = -100L;
        int nibble = -1; // ticks since the fish started fiddling with the bait
        int owner = -1;
    }

    /**
     * from is the surface point, dir a unit horizontal vector toward the owner, length the
     * horizontal distance and start the game tick the trail began.
     */
    private record Trail(Vec3 from, Vec3 dir, double length, long start) {
    }

    private static final Map<Integer, Line> LINES = new HashMap<>();
    private static final List<Trail> TRAILS = new ArrayList<>();
    /**
     * Catch points map to the game tick of the catch; DRIPPING maps item entity ids to the tick at
     * which they stop dripping.
     */
    private static final Map<Vec3, Long> CATCHES = new HashMap<>();
    private static final Map<Integer, Long> DRIPPING = new HashMap<>();
    private static ClientLevel lastLevel;

    // --- my rod ---------------------------------------------------------------

    private static boolean hadHook;
    /**
     * These hold wall-clock milliseconds, not game ticks, with -1 meaning never, which since turns
     * into a value past every animation window.
     */
    private static long castAt = -1L;
    private static long biteAt = -1L;
    private static long pullAt = -1L;

    private Fishing() {
    }

    private static boolean on() {
        return Tactile.config.enabled && Tactile.config.wildlife.fishing;
    }

    public static void tick(final Minecraft mc) {
        final ClientLevel level = mc.level;
        final LocalPlayer player = mc.player;
        // Dropping all state on any level change keeps entity ids from another world from
        // matching; the tick is then skipped.
        if (level == null || player == null || level != lastLevel || !on()) {
            lastLevel = level;
            LINES.clear();
            TRAILS.clear();
            CATCHES.clear();
            DRIPPING.clear();
            hadHook = false;
            return;
        }
        if (mc.isPaused()) {
            return;
        }
        final RandomSource random = level.getRandom();
        long now = level.getGameTime();

        // --- my rod ---
        boolean hasHook = player.fishing != null;
        // castAt is set only on the tick the player's hook first appears.
        if (hasHook && !hadHook) {
            castAt = Util.getMillis();
        }
        hadHook = hasHook;

        // --- bobbers ---
        Map<Integer, Line> seen = new HashMap<>();
        for (FishingHook hook : level.getEntitiesOfClass(FishingHook.class, player.getBoundingBox().inflate(32.0))) {
            boolean inWater = level.getFluidState(hook.blockPosition()).is(FluidTags.WATER);
            boolean biting = ((FishingHookAccessor) hook).tactile$biting();
            Line l = LINES.get(hook.getId());
            // A new Line starts with the current water and bite state, so a hook first seen
            // already in water or biting fires no landing or bite effects.
            if (l == null) {
                l = new Line();
                l.inWater = inWater;
                l.biting = biting;
            }
            seen.put(hook.getId(), l);
            Player owner = hook.getPlayerOwner();
            l.owner = owner == null ? -1 : owner.getId();

            // surface stays null out of water or when WaterRipples finds no surface, and none of
            // the water effects below run for this hook then.
            Double surface = inWater ? WaterRipples.surface(level, hook.position()) : null;
            l.hasSurface = surface != null;
            l.x = hook.getX();
            l.y = hook.getY();
            l.z = hook.getZ();

            if (surface != null) {
                l.surface = surface;
                // it just hit the water: a small spray
                if (!l.inWater) {
                    spray(level, l.x, surface, l.z, 4, 0.04, 0.16, random);
                }
                // a fish nibbling shortly after a wake passed: a gentle ring now and then
                if (!biting && l.nibble < 0 && now - l.lastWake < 12 && random.nextInt(14) == 0) {
                    l.nibble = 0;
                    ring(l.x, surface, l.z, now, 0.08f, 0.32f, 10, 0.4f);
                }
                // bite: spray and splash
                if (biting && !l.biting) {
                    spray(level, l.x, surface, l.z, 8, 0.10, 0.34, random);
                    for (int i = 0; i < 8; i++) {
                        level.addParticle(ParticleTypes.SPLASH, l.x + (random.nextDouble() - 0.5) * 0.5, surface + 0.05,
                                l.z + (random.nextDouble() - 0.5) * 0.5, 0.0, 0.12, 0.0);
                    }
                    if (owner == player) {
                        biteAt = Util.getMillis();
                    }
                }
            }
            // This runs outside the surface check, so a nibble also ends out of water; a nibble
            // started this tick is already 1 here, and bobber() sees 1 to 8 before the ninth
            // increment resets it to -1.
            if (l.nibble >= 0 && ++l.nibble > 8) {
                l.nibble = -1;
            }
            l.inWater = inWater;
            l.biting = biting;
        }

        // bobbers that left: reeled in or otherwise removed.
        for (Map.Entry<Integer, Line> e : LINES.entrySet()) {
            Line l = e.getValue();
            // LINES still holds last tick's hooks; one still existing but beyond the 32-block box
            // is skipped rather than treated as reeled in, then dropped when LINES is replaced
            // below.
            if (seen.containsKey(e.getKey()) || level.getEntity(e.getKey()) != null) {
                continue;
            }
            Entity owner = l.owner < 0 ? null : level.getEntity(l.owner);
            if (owner == player) {
                pullAt = Util.getMillis();
            }
            if (l.inWater && l.hasSurface) {
                Vec3 from = new Vec3(l.x, l.surface, l.z);
                // the yank: a short trail of splashes toward the line's owner
                if (owner != null) {
                    Vec3 to = new Vec3(owner.getX() - l.x, 0.0, owner.getZ() - l.z);
                    double length = to.length();
                    // Trails need the owner more than 1.5 blocks away horizontally; dividing by
                    // length makes dir a unit vector.
                    if (length > 1.5) {
                        TRAILS.add(new Trail(from, to.scale(1.0 / length), length, now));
                    }
                }
                // A bite at removal counts as a catch: a bigger spray, splash and ring, and the
                // surface point is kept for the item search below.
                if (l.biting) {
                    spray(level, l.x, l.surface, l.z, 12, 0.12, 0.45, random);
                    for (int i = 0; i < 10; i++) {
                        level.addParticle(ParticleTypes.SPLASH, l.x + (random.nextDouble() - 0.5) * 0.6, l.surface + 0.05,
                                l.z + (random.nextDouble() - 0.5) * 0.6, 0.0, 0.15, 0.0);
                    }
                    ring(l.x, l.surface, l.z, now, 0.2f, 1.4f, 18, 0.65f);
                    CATCHES.put(from, now);
                }
            }
        }
        LINES.clear();
        LINES.putAll(seen);

        // yank trails: a ring and splash each tick for up to five ticks
        Iterator<Trail> it = TRAILS.iterator();
        while (it.hasNext()) {
            Trail t = it.next();
            // A trail added this tick has i = 0 and shows at once; each step moves 0.8 further,
            // ending after i = 4 or within a block of the owner: with length 3.0 it shows at 0.5
            // and 1.3, then 2.1 exceeds 2.0 and it is removed.
            long i = now - t.start;
            double d = 0.5 + i * 0.8;
            if (i > 4 || d > t.length - 1.0) {
                it.remove();
                continue;
            }
            Vec3 p = t.from.add(t.dir.scale(d));
            Double surface = WaterRipples.surface(level, p);
            // Steps off water are skipped but the trail continues.
            if (surface == null) {
                continue;
            }
            ring(p.x, surface, p.z, now, 0.08f, 0.4f, 10, 0.45f);
            for (int k = 0; k < 2; k++) {
                level.addParticle(ParticleTypes.SPLASH, p.x, surface + 0.05, p.z, 0.0, 0.1, 0.0);
            }
        }

        // catches: freshly spawned items near a catch drip water for a while.
        Iterator<Map.Entry<Vec3, Long>> it1 = CATCHES.entrySet().iterator();
        while (it1.hasNext()) {
            Map.Entry<Vec3, Long> c = it1.next();
            // A catch stays live for ages 0 to 6; meanwhile items within 2 blocks younger than 4
            // ticks are marked to drip for 16 ticks, and putIfAbsent keeps the first expiry.
            if (now - c.getValue() > 6) {
                it1.remove();
                continue;
            }
            for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(c.getKey(), c.getKey()).inflate(2.0),
                    entity -> entity.tickCount < 4)) {
                DRIPPING.putIfAbsent(item.getId(), now + 16L);
            }
        }
        Iterator<Map.Entry<Integer, Long>> it2 = DRIPPING.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry<Integer, Long> d = it2.next();
            Entity item = level.getEntity(d.getKey());
            // One droplet per tick until the expiry tick has passed or the entity is gone.
            if (item == null || now > d.getValue()) {
                it2.remove();
                continue;
            }
            Droplet.spawn(level, item.getX(), item.getY() + 0.15, item.getZ(),
                    (random.nextDouble() - 0.5) * 0.04, 0.02, (random.nextDouble() - 0.5) * 0.04);
        }
    }

    /**
     * Only the ripples depend on the fishingRipples option; sprays and splashes still play with it
     * off.
     */
    private static void ring(final double x, final double y, final double z, final long born, final float r0, final float r1,
                             final int life, final float alpha) {
        if (Tactile.config.world.fishingRipples) {
            WaterRipples.add(x, y, z, born, r0, r1, life, alpha);
        }
    }

    /**
     * Droplets start on a 0.08-radius circle 0.05 above the surface and fly outward at 40 to 100
     * percent of out and upward at 60 to 100 percent of up; a bite's out of 0.10 gives 0.04 to
     * 0.10.
     */
    private static void spray(final ClientLevel level, final double x, final double surface, final double z, final int count, final double out, final double up,
                              final RandomSource random) {
        for (int i = 0; i < count; i++) {
            double a = random.nextDouble() * Math.PI * 2.0;
            double o = out * (0.4 + random.nextDouble() * 0.6);
            Droplet.spawn(level, x + Math.cos(a) * 0.08, surface + 0.05, z + Math.sin(a) * 0.08,
                    Math.cos(a) * o, up * (0.6 + random.nextDouble() * 0.4), Math.sin(a) * o);
        }
    }

    // --- observers for my rod -------------------------------------------------

    public static boolean nearBobber(final double x, final double y, final double z) {
        // Uses last tick's state, comparing squared horizontal distance against 9 blocks squared
        // to avoid a square root.
        for (Line l : LINES.values()) {
            if (l.hasSurface && Math.abs(y - l.surface) < 0.35 && (l.x - x) * (l.x - x) + (l.z - z) * (l.z - z) < 9.0 * 9.0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the bobber closest to the wake's line of travel (within ten blocks) as
     * recently passed by a wake.
     */
    public static void wake(final double x, final double z, final double dx, final double dz) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        Line target = null;
        double best = Double.MAX_VALUE;
        for (Line l : LINES.values()) {
            double ox = l.x - x;
            double oz = l.z - z;
            double d2 = ox * ox + oz * oz;
            if (d2 >= 10.0 * 10.0) {
                continue;
            }
            // Bobbers within one block get d2 - 1, which is negative and beats every farther one;
            // others rank by the cross product with (dx, dz), the perpendicular distance to the
            // wake's path when (dx, dz) has length 1.
            double off = d2 < 1.0 ? d2 - 1.0 : Math.abs(ox * dz - oz * dx);
            if (off < best) {
                best = off;
                target = l;
            }
        }
        if (target != null) {
            target.lastWake = level.getGameTime();
        }
    }

    /**
     * @return {drop, tilt} in model units / degrees, or null to leave the bobber alone.
     */
    public static float[] bobber(final FishingHook hook, final float partialTicks) {
        // Null when the feature is off, the hook is untracked, or it was out of water last tick.
        Line l = on() ? LINES.get(hook.getId()) : null;
        if (l == null || !l.inWater) {
            return null;
        }
        float age = hook.tickCount + partialTicks;
        // The id-based seed shifts the phase so neighbouring bobbers do not bob in step.
        float seed = hook.getId() * 1.7f;
        float dy = ((float) Math.sin(age * 0.09 + seed)) * 0.012f;
        float roll = ((float) Math.sin(age * 0.12 + seed)) * 5.0f;
        if (l.nibble >= 0) {
            // skittish fiddling: sharp little nods instead of the gentle bob
            float k = (float) Math.sin(Math.PI * Math.min(1.0f, (l.nibble + partialTicks) / 8.0f));
            dy -= 0.07f * k;
            roll += 9.0f * k * (hook.getId() % 2 == 0 ? 1 : -1);
        }
        return new float[]{dy, roll};
    }

    private static float since(final long start) {
        // Unset times give 99 seconds so every window below is closed.
        return start < 0 ? 99.0f : (Util.getMillis() - start) / 1000.0f;
    }

    /**
     * Overlapping windows stack, each applying a translate then a rotate in this order.
     */
    public static void applyHeld(final PoseStack pose) {
        if (!on()) {
            return;
        }
        float s = Tactile.intensity();
        float t;
        // cast: a whip forward and settle
        if ((t = since(castAt)) < 0.7f) {
            // Each motion is a damped sine scaled by intensity: 0.1 s after a cast, e^-0.6 ≈ 0.549
            // times sin 1.4 ≈ 0.985 gives k ≈ 0.54, a tilt of about 8.7 degrees.
            float k = (float) (Math.exp(-6.0f * t) * Math.sin(14.0f * t)) * s;
            pose.translate(0.0f, -0.02f * k, -0.05f * k);
            pose.rotateDegrees(Axis.XP, -16.0f * k);
        }
        // bite: a short, fast flick
        if ((t = since(biteAt)) < 0.45f) {
            float k = (float) (Math.exp(-9.0f * t) * Math.sin(24.0f * t)) * s;
            pose.translate(0.0f, -0.03f * k, 0.0f);
            pose.rotateDegrees(Axis.XP, -9.0f * k);
        }
        // reel-in: a tug up and back, loose
        if ((t = since(pullAt)) < 0.8f) {
            // The reel-in adds a 1.5 factor and moves up and back, opposite in sign to the cast.
            float k = (float) (Math.exp(-5.0f * t) * Math.sin(8.0f * t)) * 1.5f * s;
            pose.translate(0.0f, 0.04f * k, 0.1f * k);
            pose.rotateDegrees(Axis.XP, 22.0f * k);
        }
    }
}
