/*
 * Turns client-side events into particle effects: onSound maps a played sound to a burst of block,
 * spark, splash, lava, snowflake or enchant particles, while levelUp and placed are separate
 * triggers for a level-up ring and placement dust. Every entry point first checks the global
 * enabled flag. Each effect then checks its own toggle. The shared burst and sparks helpers scale
 * their particle counts by Tactile.intensity().
 */
package com.jaltator.effects;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

public final class EverydayEffects {
    private EverydayEffects() {
    }

    // Turns played sounds into matching particle effects at or near the sound's position.
    public static void onSound(final ClientLevel level, double x, double y, double z, final SoundEvent sound, final @Nullable Entity source) {
        if (!Tactile.config.enabled) {
            return;
        }
        final TactileConfig.Effects cfg = Tactile.config.effects;
        final RandomSource random = level.getRandom();
        // pos is fixed from the original sound position before any relocation below, so the tool,
        // anvil, grindstone and enchanting branches work on that block while the bucket branches
        // use the possibly moved x, y, z.
        final BlockPos pos = BlockPos.containing(x, y, z);

        // Called for every sound once the mod is enabled, before any per-effect toggle or sound
        // match.
        VillagerWork.onSound(level, x, y, z, sound);

        // Shield sounds: the nearest living entity within a block reacts to the hit.
        if (sound == SoundEvents.SHIELD_BLOCK.value() || sound == SoundEvents.SHIELD_BREAK.value()) {
            LivingEntity blocker = null;
            // best is a squared distance, so only an entity whose position lies strictly within
            // one block of the sound can be picked; the AABB cube is just the coarse query.
            double best = 1.0;
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, new AABB(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1))) {
                double d = e.position().distanceToSqr(x, y, z);
                if (d < best) {
                    best = d;
                    blocker = e;
                }
            }
            if (blocker != null) {
                WorldEffects.shieldHit(blocker, sound == SoundEvents.SHIELD_BREAK.value());
            }
            // Shield sounds end here and never reach the particle chain below.
            return;
        // Bucket fill sounds play at the player; move the effect to the block the
        // player is looking at.
        } else if (cfg.bucketSplash && (sound == SoundEvents.BUCKET_FILL || sound == SoundEvents.BUCKET_FILL_LAVA
                || sound == SoundEvents.BUCKET_FILL_POWDER_SNOW)) {
            // Only a player within half a block of the sound counts; with none, the coordinates
            // stay put and the splash plays at the sound itself.
            final Player scooper = level.getNearestPlayer(x, y, z, 0.5, false);
            if (scooper != null) {
                // Picking with fluids included lets the ray stop on a liquid surface, reaching 1.5
                // past the player's block interaction range; a miss ends the method with no
                // particles at all.
                final HitResult hit = scooper.pick(scooper.blockInteractionRange() + 1.5, 1.0f, true);
                if (hit.getType() == HitResult.Type.MISS) {
                    return;
                }
                x = hit.getLocation().x;
                // Lowering y by 0.3 cancels the +0.3 used in the bucket branches below, so their
                // particles start at the hit point itself.
                y = hit.getLocation().y - 0.3;
                z = hit.getLocation().z;
            }
        }

        // This chain runs after the relocation above, so bucket-fill sounds fall through to the
        // splash, lava or snowflake branch at the new point.
        if (cfg.toolParticles && (sound == SoundEvents.HOE_TILL.value() || sound == SoundEvents.SHOVEL_FLATTEN.value())) {
            BlockState state = level.getBlockState(pos);
            // When the block at pos is air, dirt particles are used instead; the burst sits just
            // above the top face at y + 1.02.
            if (state.isAir()) {
                state = Blocks.DIRT.defaultBlockState();
            }
            burst(level, state, pos.getX() + 0.5, pos.getY() + 1.02, pos.getZ() + 0.5, 10, 0.35, 0.12, random);
        } else if (cfg.toolParticles && sound == SoundEvents.AXE_STRIP.value()) {
            final BlockState log = level.getBlockState(pos);
            for (int i = 0; i < 12; i++) {
                // ax and az lie in [-0.5, 0.5); scaled by 1.05 they place particles up to about
                // 0.525 from the centre, just outside the log's faces, and the same values push
                // them outward at up to 0.1.
                final double ax = random.nextDouble() - 0.5;
                final double az = random.nextDouble() - 0.5;
                level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, log),
                        pos.getX() + 0.5 + ax * 1.05, pos.getY() + random.nextDouble(), pos.getZ() + 0.5 + az * 1.05,
                        ax * 0.2, 0.05, az * 0.2);
            }
        // Wool colour rides the sheep, not the sound event.
        } else if (cfg.toolParticles && sound == SoundEvents.SHEEP_SHEAR) {
            // The source entity is preferred, then the first sheep within two blocks of pos; with
            // no sheep at all the wool is white.
            Sheep shorn = source instanceof Sheep s ? s : null;
            if (shorn == null) {
                List<Sheep> sheep = level.getEntitiesOfClass(Sheep.class, new AABB(pos).inflate(2.0));
                shorn = sheep.isEmpty() ? null : sheep.get(0);
            }
            final BlockState wool = Blocks.WOOL.pick(shorn == null ? DyeColor.WHITE : shorn.getColor()).defaultBlockState();
            burst(level, wool, x, y + 0.6, z, 12, 0.5, 0.1, random);
        } else if (cfg.sparks && sound == SoundEvents.FLINTANDSTEEL_USE) {
            sparks(level, x, y, z, 7, 0.14, random);
        } else if (cfg.sparks && sound == SoundEvents.ANVIL_USE) {
            sparks(level, pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5, 12, 0.2, random);
        } else if (cfg.sparks && sound == SoundEvents.GRINDSTONE_USE && level.getBlockState(pos).is(Blocks.GRINDSTONE)) {
            sparks(level, pos.getX() + 0.5, pos.getY() + 0.75, pos.getZ() + 0.5, 10, 0.22, random);
        } else if (cfg.bucketSplash && (sound == SoundEvents.BUCKET_FILL || sound == SoundEvents.BUCKET_EMPTY
                || sound == SoundEvents.BUCKET_FILL_FISH || sound == SoundEvents.BUCKET_EMPTY_FISH
                || sound == SoundEvents.BUCKET_FILL_AXOLOTL || sound == SoundEvents.BUCKET_EMPTY_AXOLOTL)) {
            // Counts in the three bucket branches are fixed and do not go through
            // Tactile.intensity().
            for (int i = 0; i < 14; i++) {
                level.addParticle(ParticleTypes.SPLASH, x + (random.nextDouble() - 0.5) * 0.8,
                        y + 0.3 + random.nextDouble() * 0.4, z + (random.nextDouble() - 0.5) * 0.8, 0.0, 0.1, 0.0);
            }
        } else if (cfg.bucketSplash && (sound == SoundEvents.BUCKET_FILL_LAVA || sound == SoundEvents.BUCKET_EMPTY_LAVA)) {
            for (int i = 0; i < 5; i++) {
                level.addParticle(ParticleTypes.LAVA, x, y + 0.3, z, 0.0, 0.0, 0.0);
            }
        } else if (cfg.bucketSplash && (sound == SoundEvents.BUCKET_FILL_POWDER_SNOW || sound == SoundEvents.BUCKET_EMPTY_POWDER_SNOW)) {
            for (int i = 0; i < 12; i++) {
                level.addParticle(ParticleTypes.SNOWFLAKE, x + (random.nextDouble() - 0.5) * 0.8,
                        y + 0.3 + random.nextDouble() * 0.4, z + (random.nextDouble() - 0.5) * 0.8, 0.0, 0.02, 0.0);
            }
        // The table emits runes that swirl upward from above it.
        } else if (cfg.enchanting && sound == SoundEvents.ENCHANTMENT_TABLE_USE) {
            // Each particle is anchored 1.2 above the block centre and gets a random vector of up
            // to ±1.5 horizontally and 0.5 to 2.0 upward in the velocity slots.
            for (int i = 0; i < 40; i++) {
                final double ox = (random.nextDouble() - 0.5) * 3.0;
                final double oy = random.nextDouble() * 1.5 + 0.5;
                final double oz = (random.nextDouble() - 0.5) * 3.0;
                level.addParticle(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, ox, oy, oz);
            }
        }
    }

    public static void levelUp(final ClientLevel level, final LivingEntity player) {
        if (!Tactile.config.enabled || !Tactile.config.effects.levelUp) {
            return;
        }
        RandomSource random = level.getRandom();
        double x = player.getX();
        double y = player.getY();
        double z = player.getZ();
        // A ring of rising golden sparks around the player's feet.
        for (int i = 0; i < 20; i++) {
            // Angles step by 2π/20, so the 20 sparks sit 18 degrees apart at a radius of 0.5 to
            // 0.65, drift outward along their angle at 0.01, rise at 0.06 to 0.11 and live 22 to
            // 31.
            double a = i * Math.PI * 2.0 / 20.0;
            double r = 0.5 + random.nextDouble() * 0.15;
            Spark.spawn(level, x + Math.cos(a) * r, y + 0.1 + random.nextDouble() * 0.3,
                    z + Math.sin(a) * r, Math.cos(a) * 0.01, 0.06 + random.nextDouble() * 0.05,
                    Math.sin(a) * 0.01, 0xFFF6C0, 0xE0A020, 0.08f, 22 + random.nextInt(10), -0.02f);
        }
    }

    /**
     * Kicks dust out from the bottom edges of a placed block; nothing spawns if the block at pos
     * is air, and the count of 10 is not scaled by intensity.
     */
    public static void placed(final ClientLevel level, final BlockPos pos) {
        if (!Tactile.config.enabled || !Tactile.config.effects.placeDust) {
            return;
        }
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return;
        }
        final RandomSource random = level.getRandom();
        for (int i = 0; i < 10; i++) {
            // side picks a vertical face (0 low x, 1 high x, 2 low z, 3 high z), along places the
            // particle across it and the velocity pushes outward at 0.08; side 2 with along 0.3
            // gives offset (0.3, 0.0) and velocity (0, -0.08).
            final int side = random.nextInt(4);
            final double along = random.nextDouble();
            final double px = side == 0 ? 0.0 : (side == 1 ? 1.0 : along);
            final double pz = side == 2 ? 0.0 : (side == 3 ? 1.0 : along);
            final double vx = side == 0 ? -0.08 : (side == 1 ? 0.08 : 0.0);
            final double vz = side == 2 ? -0.08 : (side == 3 ? 0.08 : 0.0);
            level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), pos.getX() + px, pos.getY() + 0.05,
                    pos.getZ() + pz, vx, 0.02, vz);
        }
    }

    /**
     * Spawns round(count × intensity) block particles at height y, scattered ±spread/2
     * horizontally, with horizontal speed up to ±0.075 and upward speed from up to up + 0.08;
     * count 10 at intensity 0.5 runs the loop 5 times.
     */
    private static void burst(final ClientLevel level, final BlockState state, final double x, final double y, final double z, final int count,
                              final double spread, final double up, final RandomSource random) {
        for (int i = 0; i < java.lang.Math.round(count * Tactile.intensity()); i++) {
            level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, state), x + (random.nextDouble() - 0.5) * spread, y,
                    z + (random.nextDouble() - 0.5) * spread, (random.nextDouble() - 0.5) * 0.15,
                    up + random.nextDouble() * 0.08, (random.nextDouble() - 0.5) * 0.15);
        }
    }

    /**
     * Each spark gets horizontal speed up to ±speed, upward speed 0.04 to speed + 0.04 and a
     * lifetime of 6 to 12; an anvil at intensity 1 gives 12 sparks rising at 0.04 to 0.24.
     */
    private static void sparks(final ClientLevel level, final double x, final double y, final double z, final int count, final double speed, final RandomSource random) {
        for (int i = 0; i < java.lang.Math.round(count * Tactile.intensity()); i++) {
            Spark.spawn(level, x, y, z, (random.nextDouble() - 0.5) * speed * 2.0, random.nextDouble() * speed + 0.04,
                    (random.nextDouble() - 0.5) * speed * 2.0, 0xFFF2B0, 0xFF5A1A, 0.07f, 6 + random.nextInt(7), 0.9f);
        }
    }
}
