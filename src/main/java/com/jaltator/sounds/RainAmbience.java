package com.jaltator.sounds;

import com.jaltator.Tactile;
import com.jaltator.effects.WaterRipples;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Rain that follows the weather: drop sounds on the blocks around the player,
 * ripples and splashes on rained-on water, and drips from leaves and eaves
 * that go on for a while after the rain stops.
 */
public final class RainAmbience {
    private RainAmbience() {}

    /** Game time of the last rain, -1 until rain has been seen. */
    private static long lastRain = -1;

    private static final float DEFAULT_LOUD = 0.10f;

    public static void tick(Minecraft mc) {
        var level = mc.level;
        if (level == null || mc.player == null || mc.isPaused() || !Tactile.config.enabled) return;

        float rain = level.getRainLevel(1f);
        long time = level.getGameTime();

        if (rain < 0.15f) {
            if (Tactile.config.sky.afterRainDrips) afterRain(mc, level, time);
            return;
        }
        lastRain = time;
        if (!Tactile.config.world.dynamicRain) return;
        // Thunder makes the downpour heavier.
        float loud = rain * (1f + level.getThunderLevel(1f) * 0.8f);

        RandomSource random = level.getRandom();
        Vec3 ear = mc.gameRenderer.mainCamera().position();
        BlockPos center = BlockPos.containing(ear);
        var terrain = level.getHeight(Heightmap.Types.MOTION_BLOCKING, center.getX(), center.getZ());
        // Under cover the drops are fewer, quieter and lower.
        boolean indoors = !level.isRainingAt(center) && terrain > ear.y + 1;
        float tuck = indoors ? 0.35f : 1f;
        float shade = indoors ? 0.8f : 1f;

        /* Now and then one drop is heard on a rained-on block near the player; water gets its own plink. */
        if (random.nextFloat() < 0.15f * loud * tuck) {
            for (int i = 0; i < 8; i++) {
                BlockPos water = rainedOn(level, center, 1f + (float) Math.pow(random.nextFloat(), 1.6) * 11f, random);
                if (water == null || Math.abs(water.getY() - ear.y) > 12) continue;
                if (!isWater(level, water)) {
                    drop(level, water, random, rain, tuck, shade);
                    break;
                }
                Sfx.play(level, water.getX() + 0.5, water.getY() + 1, water.getZ() + 0.5,
                    SoundEvents.POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON,
                    SoundSource.WEATHER, (0.12f + random.nextFloat() * 0.06f) * rain * tuck,
                    (1.4f + random.nextFloat() * 0.5f) * shade, null);
                break;
            }
        }

        // Only water that is rained on gets a ring.
        int rings = Math.round(36f * loud);
        for (int i = 0; i < rings; i++) {
            BlockPos water = rainedOn(level, center, 1f + random.nextFloat() * 13f, random);
            if (water == null || Math.abs(water.getY() - ear.y) > 12 || !isWater(level, water)) continue;
            double x = water.getX() + random.nextDouble();
            double z = water.getZ() + random.nextDouble();
            double y = water.getY() + level.getFluidState(water).getHeight(level, water);
            WaterRipples.addRain(x, y, z, time, 0.05f, 0.35f + random.nextFloat() * 0.3f, 12, 0.5f);
            // Some hits also throw up a splash particle.
            if (random.nextFloat() < 0.3f) level.addParticle(ParticleTypes.SPLASH, x, y + 0.05, z, 0, 0.08, 0);
        }

        // Drips from leaves and eaves while it rains.
        drips(level, ear, center, random, Math.round(4f * loud), true);
    }

    /** Whether it is currently raining, or has been and is still drying out. */
    public static boolean wet(ClientLevel level) {
        long since = level.getGameTime() - lastRain;
        return level.getRainLevel(1f) >= 0.15f || lastRain >= 0 && since >= 0 && since <= 2400;
    }

    /** Drips for up to 2400 ticks after the rain, thinning out. */
    private static void afterRain(Minecraft mc, ClientLevel level, long time) {
        long since = time - lastRain;
        if (lastRain < 0 || since < 0 || since > 2400) return;
        // Up to four tries per tick at first, fewer as it dries.
        float rate = 4f * (1 - since / 2400f);
        RandomSource random = level.getRandom();
        Vec3 ear = mc.gameRenderer.mainCamera().position();
        BlockPos center = BlockPos.containing(ear);
        drips(level, ear, center, random, (int) rate + (random.nextFloat() < rate % 1 ? 1 : 0), false);
    }

    /**
     * Drip particles from leaves and eaves around the player. While raining the spot above must be
     * rained on, afterwards its biome must have rain.
     */
    private static void drips(ClientLevel level, Vec3 ear, BlockPos center, RandomSource random, int count, boolean raining) {
        for (int i = 0; i < count; i++) {
            int x = center.getX() + random.nextInt(17) - 8;
            int z = center.getZ() + random.nextInt(17) - 8;
            BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1, z);
            if (Math.abs(top.getY() - ear.y) > 10) continue;
            // Needs air below for the drop to fall into.
            if (!level.getBlockState(top.below()).isAir()) continue;
            if (raining ? !level.isRainingAt(top.above())
                : level.getBiome(top).value().getPrecipitationAt(top.above(), level.getSeaLevel()) != Biome.Precipitation.RAIN) continue;
            var canopy = level.getBlockState(top);

            // Leaves drip from their underside.
            if (canopy.is(BlockTags.LEAVES)) {
                level.addParticle(ParticleTypes.DRIPPING_WATER,
                    x + 0.1 + random.nextDouble() * 0.8, top.getY() - 0.02, z + 0.1 + random.nextDouble() * 0.8, 0, 0, 0);
                continue;
            }

            // Other blocks drip from the rim of an open side, at the bottom of their collision shape.
            Direction side = openSide(level, top);
            if (side == null) continue;
            double jitter = side.getStepX() == 0 ? random.nextDouble() - 0.5 : 0;
            double jitterZ = side.getStepZ() == 0 ? random.nextDouble() - 0.5 : 0;
            double dx = x + 0.5 + side.getStepX() * 0.45 + jitter * 0.9;
            double dz = z + 0.5 + side.getStepZ() * 0.45 + jitterZ * 0.9;
            double bottom = canopy.getCollisionShape(level, top).min(Direction.Axis.Y, dz - z, dx - x);
            if (bottom > 1 || (bottom != 0 && !canopy.getFluidState().isEmpty())) continue;
            level.addParticle(ParticleTypes.DRIPPING_WATER, dx, top.getY() + bottom - 0.02, dz, 0, 0, 0);
        }
    }

    /** Surface block at a random direction and the given distance around the player, or {@code null} if no rain falls on it. */
    private static BlockPos rainedOn(ClientLevel level, BlockPos center, float distance, RandomSource random) {
        double angle = random.nextDouble() * Math.PI * 2;
        int x = center.getX() + (int) Math.round(Math.cos(angle) * distance);
        int z = center.getZ() + (int) Math.round(Math.sin(angle) * distance);
        // Topmost motion-blocking block of the column.
        BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1, z);
        return level.isRainingAt(top.above()) ? top : null;
    }

    private static boolean isWater(ClientLevel level, BlockPos pos) {
        return level.getFluidState(pos).is(FluidTags.WATER) && level.getBlockState(pos).is(Blocks.WATER);
    }

    /** One raindrop hitting the top of the block at {@code top}. Returns whether a sound was given. */
    private static boolean drop(ClientLevel level, BlockPos top, RandomSource random, float rain, float tuck, float shade) {
        FluidState fluid = level.getFluidState(top);
        double x = top.getX() + random.nextDouble(), z = top.getZ() + random.nextDouble();

        if (fluid.is(FluidTags.LAVA)) {
            // Hiss with smoke, but the lake shouldn't be continuous noise.
            if (random.nextFloat() > 0.2f) return false;
            level.addParticle(ParticleTypes.SMOKE, x, top.getY() + 1, z, 0, 0.04, 0);
            Sfx.play(level, x, top.getY() + 1, z, SoundEvents.LAVA_EXTINGUISH,
                SoundSource.WEATHER, 0.08f * rain * tuck, (1.6f + random.nextFloat() * 0.3f) * shade, false);
            return true;
        }

        BlockState state = level.getBlockState(top);
        double y = top.getY() + Math.max(0.05, state.getShape(level, top).max(Direction.Axis.Y));
        // Leaves rustle; cherry leaves have their own sound.
        if (state.is(BlockTags.LEAVES)) {
            Sfx.play(level, x, y, z, state.is(Blocks.CHERRY_LEAVES) ? SoundEvents.CHERRY_LEAVES_HIT : SoundEvents.AZALEA_LEAVES_HIT,
                SoundSource.WEATHER, (0.10f + random.nextFloat() * 0.05f) * rain * tuck, (1.3f + random.nextFloat() * 0.4f) * shade, null);
            return true;
        }
        // Soft surfaces swallow the drop.
        if (soft(state)) return false;

        if (state.is(BlockTags.ICE)) {
            if (random.nextFloat() < 0.5f) return false;
            Sfx.play(level, x, y, z, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, SoundSource.WEATHER,
                0.06f * rain * tuck, (0.8f + random.nextFloat() * 0.2f) * shade, false);
            return true;
        }

        // Otherwise the block taps according to its material. Windows ring like amethyst.
        var sound = state.getSoundType();
        if (sound == SoundType.GLASS) {
            Sfx.play(level, x, y, z, SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.WEATHER,
                (0.10f + random.nextFloat() * 0.05f) * rain * tuck, (1.5f + random.nextFloat() * 0.5f) * shade, null);
        } else if (METAL.contains(sound)) {
            Sfx.play(level, x, y, z, random.nextBoolean() ? SoundEvents.CHAIN_HIT : SoundEvents.METAL_HIT,
                SoundSource.WEATHER, (0.12f + random.nextFloat() * 0.06f) * rain * tuck, (1.6f + random.nextFloat() * 0.4f) * shade, null);
        } else if (WOOD.contains(sound)) {
            Sfx.play(level, x, y, z, SoundEvents.WOOD_HIT,
                SoundSource.WEATHER, (0.14f + random.nextFloat() * 0.06f) * rain * tuck, (1.1f + random.nextFloat() * 0.3f) * shade, null);
        } else if (STONE.contains(sound)) {
            // Stone gets a dripstone drip.
            Sfx.play(level, x, y, z, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER, SoundSource.WEATHER,
                (0.14f + random.nextFloat() * 0.06f) * rain * tuck, (0.9f + random.nextFloat() * 0.4f) * shade, false);
        } else {
            Sfx.play(level, x, y, z, sound.getHitSound(),
                SoundSource.WEATHER, DEFAULT_LOUD * (0.85f + random.nextFloat() * 0.3f) * rain * tuck, (1.3f + random.nextFloat() * 0.5f) * shade, null);
        }
        return true;
    }

    private static final Set<SoundType> METAL = Set.copyOf(List.of(
        SoundType.METAL, SoundType.COPPER, SoundType.CHAIN, SoundType.ANVIL, SoundType.LANTERN,
        SoundType.NETHERITE_BLOCK, SoundType.COPPER_BULB, SoundType.COPPER_GRATE, SoundType.HEAVY_CORE, SoundType.IRON));
    private static final Set<SoundType> WOOD = Set.copyOf(List.of(SoundType.WOOD, SoundType.NETHER_WOOD, SoundType.BAMBOO_WOOD,
        SoundType.CHERRY_WOOD, SoundType.SCAFFOLDING, SoundType.LADDER));
    private static final Set<SoundType> STONE = Set.copyOf(List.of(SoundType.STONE, SoundType.DEEPSLATE, SoundType.DEEPSLATE_BRICKS,
        SoundType.POLISHED_DEEPSLATE, SoundType.DEEPSLATE_TILES, SoundType.TUFF, SoundType.TUFF_BRICKS, SoundType.POLISHED_TUFF,
        SoundType.CALCITE, SoundType.BASALT, SoundType.NETHER_BRICKS, SoundType.MUD_BRICKS, SoundType.PACKED_MUD,
        SoundType.DRIPSTONE_BLOCK));

    private static boolean soft(BlockState state) {
        var sound = state.getSoundType();
        return sound == SoundType.GRASS || sound == SoundType.GRAVEL || sound == SoundType.SAND
            || sound == SoundType.SNOW || sound == SoundType.WOOL || sound == SoundType.MOSS || sound == SoundType.MOSS_CARPET
            || sound == SoundType.MUD || sound == SoundType.ROOTED_DIRT || sound == SoundType.POWDER_SNOW
            || state.is(BlockTags.DIRT) || state.is(BlockTags.SAND);
    }

    /** A horizontal side with air next to the block whose column is no higher than the block, or {@code null}. */
    private static Direction openSide(ClientLevel level, BlockPos top) {
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos beside = top.relative(side);
            if (!level.getBlockState(beside).isAir()) continue;
            if (level.getHeight(Heightmap.Types.MOTION_BLOCKING, beside.getX(), beside.getZ()) <= top.getY()) return side;
        }
        return null;
    }
}
