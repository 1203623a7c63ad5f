package com.jaltator.combat;

import com.jaltator.Tactile;
import com.jaltator.effects.Puff;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.phys.Vec3;

/** Trident flight cue: a flying trident spins and trails two puffs from behind its tip. */
public final class TridentFlight {

    private TridentFlight() {}

    /**
     * One full turn every 10 ticks.
     */
    private static final float TURN = 36f; // degrees per tick

    /** Last spin angle of each tracked trident, held once it stops flying. */
    private static final Map<Integer, Float> RESTING = new HashMap<>();
    private static final Map<Integer, Double> SPEED = new HashMap<>();
    /** Tridents whose speed dropped sharply, taken as having struck something. */
    private static final Set<Integer> STRUCK = new HashSet<>();
    private static ClientLevel lastLevel;

    /** Fast enough, and either without physics or not marked as struck. */
    private static boolean flying(ThrownTrident trident) {
        // 0.25 is a squared speed, i.e. 0.5 blocks per tick.
        return trident.getDeltaMovement().lengthSqr() > 0.25 && (trident.isNoPhysics() || !STRUCK.contains(trident.getId()));
    }

    public static float spin(ThrownTrident trident, float partialTicks) {
        if (!Tactile.config.enabled || !Tactile.config.combat.tridentSpin) return 0f;
        // A landed trident keeps the last angle it was drawn at instead of snapping back to 0.
        if (!flying(trident)) return RESTING.getOrDefault(trident.getId(), 0f);
        // For example, tick 12 at partial 0.5 gives 450 % 360 = 90 degrees.
        float rolled = ((trident.tickCount + partialTicks) * TURN) % 360f;
        RESTING.put(trident.getId(), rolled);
        return rolled;
    }

    /**
     * Tracks nearby tridents' speeds to detect impacts, and spawns the two-puff wake trail around
     * each flying trident that is not in water. State resets when the level changes.
     */
    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        // Entity ids are only meaningful within one level, so every map is emptied on a level
        // change.
        if (level == null || player == null || level != lastLevel) {
            RESTING.clear();
            SPEED.clear();
            STRUCK.clear();
            lastLevel = level;
            if (level == null || player == null) return;
        }
        // Nothing advances while paused or disabled.
        if (mc.isPaused() || !Tactile.config.enabled || !Tactile.config.combat.tridentSpin) return;
        RandomSource random = level.getRandom();
        Map<Integer, Float> alive = new HashMap<>();
        Map<Integer, Double> speeds = new HashMap<>();
        for (ThrownTrident trident : level.getEntitiesOfClass(ThrownTrident.class, player.getBoundingBox().inflate(64))) {
            int id = trident.getId();
            double now = trident.getDeltaMovement().lengthSqr();
            Double was = SPEED.get(id);
            speeds.put(id, now);
            // A trident counts as struck when it is slow and is stopped, was first seen slow, or
            // fell from above the threshold to under half its last speed, e.g. 0.36 to 0.16. Once
            // marked, it stays struck while it remains in range.
            if (now <= 0.25 && (now == 0 || was == null || was > 0.25 && now < was * 0.5)) STRUCK.add(id);
            // Only tridents still within 64 blocks carry their resting angle into the next tick.
            if (RESTING.containsKey(trident.getId())) alive.put(trident.getId(), RESTING.get(trident.getId()));
            if (!flying(trident)) continue;
            if (trident.isInWater()) continue;
            Vec3 velocity = trident.getDeltaMovement();
            Vec3 forward = velocity.normalize();
            // A side axis perpendicular to the flight direction. A vertical flight has no such
            // cross product, so a fixed axis stands in.
            Vec3 right = forward.cross(new Vec3(0, 1, 0));
            if (right.lengthSqr() < 1.0E-4) right = new Vec3(1, 0, 0);
            right = right.normalize();
            Vec3 normal = right.cross(forward).normalize();
            double angle = Math.toRadians(trident.tickCount * TURN);
            for (int dot = 0; dot < 2; dot++) {
                // The two puffs sit half a turn apart on a 0.14-block circle that turns with the
                // spin.
                double phase = angle + dot * Math.PI;
                // The puffs start 0.6 of one tick's movement behind the trident's position.
                Vec3 at = trident.position()
                        .subtract(velocity.scale(0.6))
                        .add(right.scale(Math.cos(phase) * 0.14))
                        .add(normal.scale(Math.sin(phase) * 0.14));
                Puff.spawn(level, at.x, at.y, at.z,
                        velocity.x * 0.05 + (random.nextDouble() - 0.5) * 0.01,
                        velocity.y * 0.05,
                        velocity.z * 0.05 + (random.nextDouble() - 0.5) * 0.01,
                        0.32f, 0.03f, 8 + random.nextInt(4));
            }
        }
        RESTING.clear();
        RESTING.putAll(alive);
        SPEED.clear();
        SPEED.putAll(speeds);
        // Struck marks are dropped for tridents not seen this tick.
        STRUCK.retainAll(speeds.keySet());
    }
}
