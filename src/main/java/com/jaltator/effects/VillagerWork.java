/*
 * Turns villager work sounds into particles on the workstation nearby. A static table maps each
 * handled sound event to a Job: a test for the station block, the kind of effect, an optional
 * particle and a particle count. When onSound is called, it looks up the sound, finds the nearest
 * matching block within a small box around the sound's position, and spawns the job's particles on
 * top of that block. Sounds not in the table and a disabled config setting produce nothing.
 */
package com.jaltator.effects;

import com.jaltator.Tactile;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.AbstractCauldronBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Villager workstations coming alive. When a "villager_work_*" sound plays,
 * the nearest matching workstation shows the work it plausibly does: sparks
 * for the smiths, block chips off the cutter, wool off the loom.
 */
public final class VillagerWork {
    /**
     * Picks the spawn branch in onSound; SPARKS and MOTES leave the Job's particle null, while
     * CHIPS and PARTICLES pass it to addParticle.
     */
    private enum Effect { SPARKS, CHIPS, MOTES, PARTICLES }

    /** @param station matches the workstation block the effect plays on. */
    private record Job(Predicate<BlockState> station, Effect effect, ParticleOptions particle, int count) {
    }

    /**
     * Filled only by the static initializer; a second entry for the same sound would replace the
     * first.
     */
    private static final Map<SoundEvent, Job> JOBS = new HashMap<>();

    static {
        // Metalwork: sparks.
        job(SoundEvents.VILLAGER_WORK_WEAPONSMITH, Blocks.GRINDSTONE, Effect.SPARKS, null, 6);
        job(SoundEvents.VILLAGER_WORK_TOOLSMITH, Blocks.SMITHING_TABLE, Effect.SPARKS, null, 5);
        job(SoundEvents.VILLAGER_WORK_ARMORER, Blocks.BLAST_FURNACE, Effect.SPARKS, null, 4);
        // Shaping: wood chips off the fletching table, stone chips off the cutter, wool off the loom.
        job(SoundEvents.VILLAGER_WORK_FLETCHER, Blocks.FLETCHING_TABLE, Effect.CHIPS,
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.OAK_PLANKS.defaultBlockState()), 5);
        job(SoundEvents.VILLAGER_WORK_MASON, Blocks.STONECUTTER, Effect.CHIPS,
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.STONE.defaultBlockState()), 5);
        job(SoundEvents.VILLAGER_WORK_SHEPHERD, Blocks.LOOM, Effect.CHIPS,
                new BlockParticleOption(ParticleTypes.BLOCK, Blocks.WOOL.pick(DyeColor.WHITE).defaultBlockState()), 4);
        // Stations with a fitting vanilla particle: enchanting, brewing, composting, water, smoke.
        job(SoundEvents.VILLAGER_WORK_LIBRARIAN, Blocks.LECTERN, Effect.PARTICLES, ParticleTypes.ENCHANT, 5);
        job(SoundEvents.VILLAGER_WORK_CLERIC, Blocks.BREWING_STAND, Effect.PARTICLES, ParticleTypes.WITCH, 4);
        job(SoundEvents.VILLAGER_WORK_FARMER, Blocks.COMPOSTER, Effect.PARTICLES, ParticleTypes.COMPOSTER, 5);
        job(SoundEvents.VILLAGER_WORK_FISHERMAN, Blocks.BARREL, Effect.PARTICLES, ParticleTypes.SPLASH, 6);
        job(SoundEvents.VILLAGER_WORK_BUTCHER, Blocks.SMOKER, Effect.PARTICLES, ParticleTypes.SMOKE, 4);
        // Dry mapmaking: paper motes over the table, no particle.
        job(SoundEvents.VILLAGER_WORK_CARTOGRAPHER, Blocks.CARTOGRAPHY_TABLE, Effect.MOTES, null, 5);
        // Leatherworkers work at any kind of cauldron.
        JOBS.put(SoundEvents.VILLAGER_WORK_LEATHERWORKER,
                new Job(state -> state.getBlock() instanceof AbstractCauldronBlock, Effect.PARTICLES,
                        ParticleTypes.SPLASH, 5));
    }

    private VillagerWork() {
    }

    /**
     * Builds a predicate that matches exactly one block type, so variant blocks of a station would
     * not match.
     */
    private static void job(SoundEvent sound, Block station, Effect effect, ParticleOptions particle, int count) {
        JOBS.put(sound, new Job(state -> state.is(station), effect, particle, count));
    }

    public static void onSound(ClientLevel level, double x, double y, double z, SoundEvent sound) {
        Job job = JOBS.get(sound);
        // The table lookup comes first, so sounds that are not villager work sounds return before
        // the config is read.
        if (job == null || !Tactile.config.effects.villagerWork) {
            return;
        }
        BlockPos at = BlockPos.containing(x, y, z);
        BlockPos station = null;
        double best = Double.MAX_VALUE;
        // Searches a 5 by 4 by 5 box, 100 positions, from one block below to two above the sound.
        // The iterator reuses one mutable position, so the winner is copied with immutable()
        // before the loop moves on.
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-2, -1, -2), at.offset(2, 2, 2))) {
            if (!job.station.test(level.getBlockState(pos))) {
                continue;
            }
            // Distance is to the block's centre; a sound at (10.5, 64.5, 10.5) and a station at
            // (11, 64, 10) give 1.0. The strict comparison keeps the first block found on a tie.
            double d = pos.distToCenterSqr(x, y, z);
            if (d < best) {
                best = d;
                station = pos.immutable();
            }
        }
        // Returns with no effect when no matching station lies within the box.
        if (station == null) {
            return;
        }
        RandomSource random = level.getRandom();
        for (int i = 0; i < job.count; i++) {
            // Random offsets of 0.2 to 0.8 keep spawn points inside the block's top face rather
            // than on its edges.
            double px = station.getX() + 0.2 + random.nextDouble() * 0.6;
            // 1.02 puts particles just above the top of a full block.
            double py = station.getY() + 1.02;
            double pz = station.getZ() + 0.2 + random.nextDouble() * 0.6;
            switch (job.effect) {
                case SPARKS -> Spark.spawn(level, px, py, pz,
                        (random.nextDouble() - 0.5) * 0.2, 0.06 + random.nextDouble() * 0.12, (random.nextDouble() - 0.5) * 0.2,
                        0xFFF2B0, 0xFF6A1A, 0.06f, 6 + random.nextInt(6), 0.8f);
                case CHIPS -> level.addParticle(job.particle, px, py, pz,
                        (random.nextDouble() - 0.5) * 0.1, 0.08, (random.nextDouble() - 0.5) * 0.1);
                case MOTES -> Mote.spawn(level, px, py + 0.1, pz,
                            (random.nextDouble() - 0.5) * 0.02, 0.01 + random.nextDouble() * 0.01,
                            (random.nextDouble() - 0.5) * 0.02, "mote", 0.014f, 40 + random.nextInt(30),
                            0xE8DCC0, 0.8f, 0.001f, 0f, false);
                case PARTICLES -> level.addParticle(job.particle, px, py + 0.1, pz,
                            0, 0.04, 0);
            }
        }
    }
}
