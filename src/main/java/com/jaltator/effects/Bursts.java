/*
 * Makes explosions look heavier and adds a totem ring. explosion() adds a flash, shakes the
 * camera, lays a dust ring on the floor below the blast and snapshots the solid blocks in the
 * blast sphere. tick() checks those snapshots for up to six game ticks and throws debris from each
 * block that has turned to air, with a shared cap per tick. The shake lives in static fields,
 * decays by wall-clock time in remaining(), and is applied by applyShake() to the camera pose.
 * totem() stands apart and only spawns particles.
 */
package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Bigger explosions and the totem's celebration. */
public final class Bursts {
    /** One blast's solid blocks, watched for a few ticks for the ones that turn to air. */
    private record Blast(Vec3 center, long at, Map<BlockPos, BlockState> before) {}
    /**
     * Holds at most MAX_BLASTS entries, each dropped by tick() once older than six game ticks.
     */
    private static final List<Blast> BLASTS = new ArrayList<>();
    /**
     * Counts debris across all blasts within a single tick.
     */
    private static final int MAX_DEBRIS = 80;
    private static final int MAX_BLASTS = 4;

    private Bursts() {}

    public static void explosion(ClientLevel level, Vec3 center, float radius) {
        if (!Tactile.config.enabled || !Tactile.config.effects.biggerExplosions) return;
        RandomSource random = level.getRandom();
        level.addParticle(ColorParticleOption.create(ParticleTypes.FLASH, 0xFFFFFFFF),
                center.x, center.y, center.z, 0, 0, 0);
        shake(center, radius);
        // Cap the number of blasts tracked for debris.
        if (BLASTS.size() >= MAX_BLASTS) return;

        double ground = center.y;
        BlockPos.MutableBlockPos pos = BlockPos.containing(center).mutable();
        // Walks down at most six blocks: a centre at y = 70.5 over air down to a floor at 66 stops
        // with pos at 67, so ground = min(70.5, 67.2) = 67.2.
        for (int i = 0; i < 6 && level.getBlockState(pos.below()).isAir(); i++) pos.move(0, -1, 0);
        ground = Math.min(ground, pos.getY() + 0.2);
        // No floor found below the centre means no dust ring.
        boolean grounded = !level.getBlockState(pos.below()).isAir();
        // Count and speed grow with radius: radius 4 gives 60 particles at speed 0.59.
        int ring = 36 + Math.round(radius * 6);
        double speed = 0.35 + radius * 0.06;
        for (int i = 0; grounded && i < ring; i++) {
            double angle = 2 * Math.PI * i / ring;
            level.addParticle(ParticleTypes.POOF, center.x, ground, center.z,
                    Math.cos(angle) * speed, 0.01, Math.sin(angle) * speed);
        }

        // Remember the solid blocks in the blast sphere so debris can fly once they become air.
        int r = Math.min(6, Mth.ceil(radius));
        Map<BlockPos, BlockState> before = new HashMap<>();
        // r is at most 6, so the cube scanned is at most 13 blocks on a side.
        for (BlockPos p : BlockPos.betweenClosed(
                BlockPos.containing(center).offset(-r, -r, -r),
                BlockPos.containing(center).offset(r, r, r))) {
            // Keeps only positions whose centres lie inside a sphere of radius r + 0.5.
            if (p.distToCenterSqr(center) > (r + .5) * (r + .5)) continue;
            BlockState state = level.getBlockState(p);
            // Air and fluid blocks are skipped; immutable() keeps the key from changing as
            // betweenClosed moves its cursor on.
            if (!state.isAir() && state.getFluidState().isEmpty()) before.put(p.immutable(), state);
        }
        // Game time is stored so tick() can expire the blast.
        BLASTS.add(new Blast(center, level.getGameTime(), before));
    }

    /** Knock the camera in proportion to the blast, falling off with distance. */
    private static void shake(Vec3 center, float radius) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Reach is five times the radius: radius 4 shakes players within 20 blocks, and at 10
        // blocks the new strength is 0.5 × 1.33 ≈ 0.67 times intensity.
        double reach = radius * 5.0F;
        double d = mc.player.position().distanceTo(center);
        if (d >= reach) return;
        // Stacking blasts compound but never run away with it.
        shake = Math.max(shake * remaining(),
                (float) (1 - d / reach) * Math.min(1.5F, radius / 3) * Tactile.intensity());
        // Restarting the clock also resets the decay of any shake left over from a prior blast.
        shakeStart = System.nanoTime();
    }

    /**
     * Shared by shake(), remaining() and applyShake(); zero means no shake.
     */
    private static float shake;
    private static long shakeStart;
    // Shake duration in seconds.
    private static final float SHAKE_LIFE = 0.6F;

    /**
     * Falls linearly from 1 to 0 over SHAKE_LIFE: 0.3 s after the start it returns 0.5.
     */
    private static float remaining() {
        // Fraction of the shake left, by wall-clock time.
        float t = (System.nanoTime() - shakeStart) / 1_000_000_000F;
        return Math.max(0.0F, 1 - t / SHAKE_LIFE);
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        if (level == null) { BLASTS.clear(); return; }
        if (BLASTS.isEmpty()) return;
        RandomSource random = level.getRandom();
        long now = level.getGameTime();
        int spawned = 0;
        Iterator<Blast> b = BLASTS.iterator();
        while (b.hasNext()) {
            Blast blast = b.next();
            // Blasts are watched for game ticks 0 to 6 after they happen.
            if (now - blast.at > 6) { b.remove(); continue; }
            var e = blast.before.entrySet().iterator();
            while (e.hasNext()) {
                var entry = e.next();
                // Blocks still standing stay in the map for later ticks; each block that turned to
                // air is removed so it yields debris only once.
                if (!level.getBlockState(entry.getKey()).isAir()) continue;
                e.remove();
                // Past the cap the entry is still removed, so that block never yields debris.
                if (spawned >= MAX_DEBRIS) continue;
                Vec3 at = Vec3.atCenterOf(entry.getKey());
                Vec3 out = at.subtract(blast.center).normalize();
                // Two chunks per block; a chunk refused by Fx.allowed still counts toward the cap,
                // since the loop update runs on continue.
                for (int i = 0; i < 2 && spawned < MAX_DEBRIS; i++, spawned++) {
                    if (!Fx.allowed(at.x, at.y, at.z, false)) continue;
                    // Created with zero speed and adjusted after, so outward speed 0.3–0.65,
                    // upward 0.25–0.55, lifetime 30–54 ticks and scale 1.6–2.6 can be set
                    // directly.
                    Particle chunk = mc.particleEngine.createParticle(
                            new BlockParticleOption(ParticleTypes.BLOCK, entry.getValue()),
                            at.x + (random.nextDouble() - 0.5) * 0.6,
                            at.y + (random.nextDouble() - 0.5) * 0.6,
                            at.z + (random.nextDouble() - 0.5) * 0.6, 0, 0, 0);
                    if (chunk == null) continue;
                    double s = 0.3 + random.nextDouble() * 0.35;
                    chunk.setParticleSpeed(out.x * s + (random.nextDouble() - 0.5) * 0.15,
                            0.25 + random.nextDouble() * 0.3,
                            out.z * s + (random.nextDouble() - 0.5) * 0.15);
                    chunk.setLifetime(30 + random.nextInt(25));
                    chunk.scale(1.6F + random.nextFloat());
                }
            }
        }
    }

    /** Roll and pitch the camera by the current shake. */
    public static void applyShake(PoseStack poseStack) {
        if (shake <= 0) return;
        float left = remaining();
        // Zeroing shake lets later calls return at the first check.
        if (left <= 0) { shake = 0; return; }
        float t = (System.nanoTime() - shakeStart) / 1_000_000_000F;
        // Quadratic decay: strong at first, fading quickly.
        float amp = shake * left * left;
        // Different frequencies keep roll and pitch out of step; with shake 1 at 0.3 s, amp is
        // 0.25 and roll peaks at 0.4 degrees.
        float roll = (float) Math.toRadians(Math.sin(t * 47) * 1.6 * amp);
        float pitch = (float) Math.toRadians(Math.cos(t * 39) * 1.1 * amp);
        poseStack.rotate(new Quaternionf().rotateZ(roll).rotateX(pitch));
    }

    /** A ring of totem particles spreading from the entity's middle. */
    public static void totem(ClientLevel level, Entity entity) {
        if (!Tactile.config.enabled || !Tactile.config.effects.totemPop) return;
        RandomSource random = level.getRandom();
        double y = entity.getY() + entity.getBbHeight() * 0.5;
        // 64 evenly spaced directions, horizontal speed 1.1–1.3, upward 0.1–0.2.
        for (int i = 0; i < 64; i++) {
            double angle = 2 * Math.PI * i / 64;
            double speed = 1.1 + random.nextDouble() * 0.2;
            level.addParticle(ParticleTypes.TOTEM_OF_UNDYING, entity.getX(), y, entity.getZ(),
                    Math.cos(angle) * speed, 0.1 + random.nextDouble() * 0.1, Math.sin(angle) * speed);
        }
    }
}
