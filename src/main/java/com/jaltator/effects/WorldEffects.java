/*
 * Produces client-side ambient effects: cold-weather breath puffs and fading water drips on living
 * things near the player, distance-delayed thunder, and sparks and splinters where a shield is
 * hit. `tick` is meant to run once per client tick. Each call sweeps living entities around the
 * player and decides, per entity, whether to exhale and whether to drip. The shared `wet` map
 * carries each entity's remaining drip time from one sweep to the next. `delayThunder` and
 * `shieldHit` are separate entry points that only read the config and the current level.
 */
package com.jaltator.effects;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.motion.HeldMotion;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Ambient effects in the world around the player: the cold breath of living things and dripping from the wet,
 * plus delayed distant thunder and the reaction to a shield being hit.
 */
public final class WorldEffects {
    /** Breath is an exhale, so it needs an interval, and a running creature breathes more often. */
    private static final int BREATH_INTERVAL = 70;
    /**
     * Period in ticks used instead of `BREATH_INTERVAL` while the entity is sprinting.
     */
    private static final int BREATH_RUNNING = 40;

    /** The drip fades over this many ticks once you climb out, rather than stopping dead. */
    private static final int DRY_TICKS = 100;
    /**
     * The player's bounding box is grown by this many blocks on every side, so only entities
     * within that box are swept.
     */
    private static final double SWEEP_RADIUS = 16;

    /** who, since last time around, how wet is left */
    private static final Map<Integer, Integer> wet = new HashMap<>();

    private WorldEffects() {
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        // Pausing or disabling keeps the stored wetness; only leaving the level clears it, since
        // entity ids belong to that level.
        if (level == null || player == null || mc.isPaused() || !Tactile.config.enabled) {
            if (level == null) {
                wet.clear();
            }
            return;
        }
        TactileConfig.World cfg = Tactile.config.world;
        RandomSource random = level.getRandom();

        // Rebuilt from scratch each sweep, so any entity not written here (out of range, hidden,
        // or with drips off) is dropped and starts dry if it comes back.
        Map<Integer, Integer> nextWet = new HashMap<>();
        if (cfg.breath || cfg.wetDrips || Tactile.config.creatures.animalDrips) {
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    player.getBoundingBox().inflate(SWEEP_RADIUS))) {
                if (Tactile.hidden(e)) {
                    continue;
                }
                if (cfg.breath && breathes(e) && !e.isUnderWater()) {
                    int period = e.isSprinting() ? BREATH_RUNNING : BREATH_INTERVAL;
                    // The id times 37 shifts each entity's phase so nearby creatures don't exhale
                    // together. For example, with period 70 at game time 140, id 0 gives 0 and
                    // exhales, while id 1 gives 177 mod 70 = 37 and does not. The biome check runs
                    // only on a matching tick.
                    if (Math.floorMod(level.getGameTime() + e.getId() * 37L, period) == 0 && cold(level, e)) {
                        exhale(mc, level, e, random);
                    }
                }
                // Players follow the world drip toggle; every other entity follows the creature
                // drip toggle.
                boolean wetWorld = e instanceof Player ? cfg.wetDrips : Tactile.config.creatures.animalDrips;
                if (wetWorld && !e.typeHolder().is(EntityTypeTags.AQUATIC)) {
                    // Being in water refills the counter to 100. Otherwise it drops by one per
                    // tick, floored at 0, so drips stop 100 ticks after leaving water. An entity
                    // under two ticks old starts at 0, so it never inherits a stale value stored
                    // under the same id.
                    int ticksWet = e.isInWater() ? DRY_TICKS
                            : e.tickCount < 2 ? 0 : Math.max(0, wet.getOrDefault(e.getId(), 0) - 1);
                    nextWet.put(e.getId(), ticksWet);
                    // Drip chance falls linearly with remaining wetness: 100 left gives 0.9 per
                    // tick, and 50 left gives 0.45. There are no drips while still submerged.
                    if (ticksWet > 0 && !e.isInWater() && random.nextFloat() < ticksWet / (float) DRY_TICKS * 0.9f) {
                        boolean you = e == player && mc.options.getCameraType().isFirstPerson();
                        // In first person, drops spawn only up to 65% of the player's height
                        // instead of 90%. For a 1.8-tall box that is 1.17 rather than 1.62.
                        double topFraction = you ? 0.65 : 0.9;
                        level.addParticle(ParticleTypes.FALLING_WATER,
                                e.getX() + (random.nextDouble() - 0.5) * e.getBbWidth(),
                                e.getY() + random.nextDouble() * (e.getBbHeight() * topFraction),
                                e.getZ() + (random.nextDouble() - 0.5) * e.getBbWidth(), 0, 0, 0);
                    }
                }
            }
        }
        // Replaces the old map with this sweep's values in place, keeping the same map instance.
        wet.clear();
        wet.putAll(nextWet);
    }

    /**
     * The exclusions are checked first, so an undead or aquatic animal never breathes. After that,
     * only players, villagers, witches, illagers and animals do.
     */
    private static boolean breathes(LivingEntity e) {
        if (e.typeHolder().is(EntityTypeTags.UNDEAD) || e.typeHolder().is(EntityTypeTags.AQUATIC)
                || e.getType() == EntityTypes.BEE) {
            return false;
        }
        return e instanceof Player || e instanceof AbstractVillager || e instanceof Witch
                || e.typeHolder().is(EntityTypeTags.ILLAGER) || e instanceof Animal;
    }

    /**
     * Samples the biome at the block holding the eyes. Snow temperature depends on height relative
     * to sea level, so the same biome can be cold only at altitude.
     */
    private static boolean cold(ClientLevel level, LivingEntity e) {
        BlockPos at = BlockPos.containing(e.getEyePosition());
        return level.getBiome(at).value().coldEnoughToSnow(at, level.getSeaLevel());
    }

    /** A small pale puff from the mouth, drifting forward and slowly rising. */
    private static void exhale(Minecraft mc, ClientLevel level, LivingEntity e, RandomSource random) {
        // Uses head yaw rather than body yaw, so the puff follows where the head faces.
        Vec3 look = Vec3.directionFromRotation(e.getXRot(), e.getYHeadRot());
        boolean you = e == mc.player && mc.options.getCameraType().isFirstPerson();
        // The first-person camera gets a fixed offset in front of and below the eye. Other
        // entities get half their width plus 0.08, which places the mouth just outside their box,
        // and a drop of 6% of their height.
        double ahead = you ? 0.35 : e.getBbWidth() * 0.5 + 0.08;
        double dropped = you ? -0.18 : -e.getBbHeight() * 0.06;
        Vec3 mouth = e.getEyePosition().add(look.scale(ahead)).add(0, dropped, 0);
        // Scale is relative to a 1.8-tall entity and clamped to 0.6–1.4. A 0.9-tall animal gives
        // 0.5, which is raised to 0.6.
        float scale = Math.max(0.6f, Math.min(1.4f, e.getBbHeight() / 1.8f));
        // Three puffs, each jittered within ±0.025 of the mouth, drifting forward at 0.03 along
        // the look direction and rising at 0.004.
        for (int i = 0; i < 3; i++) {
            Puff.spawn(level, mouth.x + (random.nextDouble() - 0.5) * 0.05,
                    mouth.y + (random.nextDouble() - 0.5) * 0.05,
                    mouth.z + (random.nextDouble() - 0.5) * 0.05,
                    look.x * 0.03 + (random.nextDouble() - 0.5) * 0.01, 0.004,
                    look.z * 0.03 + (random.nextDouble() - 0.5) * 0.01,
                    you ? 0.18f : 0.32f, 0.035f * scale, 24 + random.nextInt(8));
        }
    }

    /** Delays thunder by its distance from the camera; returns true when the sound was scheduled here. */
    public static boolean delayThunder(double x, double y, double z, SoundEvent sound,
                                       SoundSource source, float volume, float pitch) {
        if (!Tactile.config.enabled || !Tactile.config.world.delayedThunder) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        Vec3 ear = mc.gameRenderer.mainCamera().position();
        // sound travels a hundred blocks a second here, at twenty ticks a second
        int ticks = (int) (Math.sqrt(ear.distanceToSqr(x, y, z)) / 100.0 * 20.0);
        // Strikes under 10 blocks away round to fewer than 2 ticks. They are left alone and false
        // is returned.
        if (ticks < 2) {
            return false;
        }
        mc.getSoundManager().playDelayed(
                new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.create(), x, y, z), Math.min(ticks, 200));
        return true;
    }

    /**
     * Sparks and wood splinters where a shield was hit, more of them when it broke. The local player's held
     * shield also recoils.
     */
    public static void shieldHit(LivingEntity blocker, boolean broke) {
        // The pattern match both limits this to client levels and binds `level` for the rest of
        // the method.
        if (!Tactile.config.enabled || !Tactile.config.combat.shieldReaction
                || !(blocker.level() instanceof ClientLevel level)) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (blocker == mc.player) {
            HeldMotion.shieldRecoil(broke);
        }
        RandomSource random = level.getRandom();
        // the shield sits a little below the eyes, out in front
        Vec3 facing = Vec3.directionFromRotation(blocker.getXRot() * 0.5f, blocker.getYHeadRot());
        double ahead = blocker == mc.player ? 0.7 : 0.55;
        // Puts the point ahead of the eyes and 0.35 below them. The local player's point is pushed
        // further out.
        Vec3 cast = blocker.getEyePosition().add(facing.scale(ahead)).add(0, -0.35, 0);
        // The spark count scales with intensity and is rounded. At intensity 0.5, that gives 3
        // sparks for a block or 6 for a break.
        int sparks = Math.round((broke ? 12 : 6) * Tactile.intensity());
        for (int i = 0; i < sparks; i++) {
            Spark.spawn(level, cast.x, cast.y, cast.z,
                    facing.x * 0.12 + (random.nextDouble() - 0.5) * 0.25, 0.06 + random.nextDouble() * 0.12,
                    facing.z * 0.12 + (random.nextDouble() - 0.5) * 0.25,
                    0xFFF2B0, 0xFF6A1A, 0.07f, 6 + random.nextInt(6), 0.8f);
        }
        // The splinter count (3, or 8 on a break) is not scaled by intensity. The splinters reuse
        // oak plank block particles.
        for (int i = 0, n = broke ? 8 : 3; i < n; i++) {
            level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OAK_PLANKS.defaultBlockState()),
                    cast.x, cast.y, cast.z, facing.x * 0.1 + (random.nextDouble() - 0.5) * 0.15, 0.1,
                    facing.z * 0.1 + (random.nextDouble() - 0.5) * 0.15);
        }
    }
}
