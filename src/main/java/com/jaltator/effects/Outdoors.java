package com.jaltator.effects;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Living weather: fireflies when the sun goes down, butterflies hovering by day.
 */
public final class Outdoors {
    /**
     * Living butterflies, dragonflies and tumbleweeds are tracked so their counts can be capped
     * and they can be removed when their toggle goes off.
     */
    private static final List<Butterfly> BUTTERFLIES = new ArrayList<>();
    private static final List<Dragonfly> DRAGONFLIES = new ArrayList<>();
    private static final List<Tumbleweed> TUMBLEWEEDS = new ArrayList<>();
    private static ClientLevel lastLevel;

    /** Drop tracked outdoor particles when the world changes. */
    public static void clear() {
        BUTTERFLIES.clear();
        DRAGONFLIES.clear();
        TUMBLEWEEDS.clear();
    }

    private Outdoors() {}

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        // This also fires when the level becomes null. Clearing drops references from the old
        // world, so the caps count only particles in the current one.
        if (level != lastLevel) {
            lastLevel = level;
            clear();
        }
        // Lists follow the wildlife toggles even while the world is paused.
        TactileConfig.Wildlife life = Tactile.config.wildlife;
        // These run before the pause check below, so switching a family off removes it even while
        // the game is paused.
        dismiss(Tactile.config.enabled && life.butterflies, BUTTERFLIES);
        dismiss(Tactile.config.enabled && life.dragonflies, DRAGONFLIES);
        dismiss(Tactile.config.enabled && life.tumbleweeds, TUMBLEWEEDS);
        // Nothing spawns without a level and player, while paused, or while the tick rate is not
        // running normally.
        if (level == null || player == null || mc.isPaused() || !level.tickRateManager().runsNormally()) return;
        if (!Tactile.config.enabled) return;
        TactileConfig.Ambience cfg = Tactile.config.ambience;

        RandomSource random = level.getRandom();

        // Rain keeps the fireflies away.
        if (cfg.fireflies && level.isDarkOutside() && !level.isRaining()) fireflies(level, player, random);

        // Dead entries are pruned before the cap checks so the 16, 10 and 2 limits count only
        // living particles.
        BUTTERFLIES.removeIf(b -> !b.isAlive());
        if (life.butterflies && level.isBrightOutside() && !level.isRaining()) butterflies(level, player, random);

        // About one chance in 140 per tick.
        if (life.leapingFish && random.nextInt(140) == 0) fish(level, player, random);

        DRAGONFLIES.removeIf(d -> !d.isAlive());
        boolean fineDay = level.isBrightOutside() && !level.isRaining();
        if (life.dragonflies && fineDay) dragonflies(level, player, random);
        if (cfg.pollenFluff && fineDay) pollen(level, player, random);

        TUMBLEWEEDS.removeIf(t -> !t.isAlive());
        // At most two tumbleweeds at once, tried about once in 600 ticks.
        if (life.tumbleweeds && !level.isRaining() && TUMBLEWEEDS.size() < 2 && random.nextInt(600) == 0) {
            tumbleweed(level, player, random);
        }

        // Mist needs sky light and a moving clock, so dimensions with fixed time never get it.
        if (Tactile.config.sky.morningMist && level.dimensionType().hasSkyLight()
                && !level.dimensionType().hasFixedTime() && !level.isRaining()) {
            mist(level, player, random);
        }
    }

    /** Retire a family when its switch is thrown. */
    private static void dismiss(boolean on, List<? extends Particle> out) {
        if (on) return;
        out.forEach(Particle::remove);
        out.clear();
    }

    /** The ground beneath a point near the player, or null if it's out of reach. */
    private static BlockPos ground(ClientLevel level, Player player, double x, double z, Heightmap.Types type) {
        int y = level.getHeight(type, Mth.floor(x), Mth.floor(z));
        // Surfaces more than 20 blocks above or below the player are rejected. With the player at
        // y 64, a surface at y 90 gives null.
        if (Math.abs(y - player.getY()) > 20) return null;
        return new BlockPos(Mth.floor(x), y, Mth.floor(z));
    }

    private static void fireflies(ClientLevel level, Player player, RandomSource random) {
        double x = player.getX() + (random.nextDouble() - 0.5) * 36;
        double z = player.getZ() + (random.nextDouble() - 0.5) * 36;
        BlockPos at = ground(level, player, x, z, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
        // A block light level above 7 means a lit spot, which fireflies avoid.
        if (at == null || level.getBrightness(LightLayer.BLOCK, at) > 7) return;

        Holder<Biome> biome = level.getBiome(at);
        if (biome.value().coldEnoughToSnow(at, level.getSeaLevel())) return;

        // Fireflies are densest in swamps, sparser over grass and flowers, rarer in forests.
        BlockState plant = level.getBlockState(at);
        boolean grassy = plant.is(BlockTags.FLOWERS)
                || plant.is(Blocks.SHORT_GRASS)
                || plant.is(Blocks.TALL_GRASS)
                || plant.is(Blocks.FERN)
                || plant.is(Blocks.LARGE_FERN);
        // The first match wins, so swamps get 0.30 even over grass. A rate of 0 never spawns,
        // because nextFloat is always below 1.
        float rate = biome.is(Biomes.SWAMP)
                || biome.is(Biomes.MANGROVE_SWAMP) ? 0.30f
                : grassy ? 0.15f
                : biome.is(BiomeTags.IS_FOREST) ? 0.08f : 0f;
        if (random.nextFloat() >= rate) return;
        level.addParticle(ParticleTypes.FIREFLY,
                x, at.getY() + 0.3 + random.nextDouble() * 2.5, z, 0, 0, 0);
    }

    /**
     * Morning mist: pale wisps hanging over water or swamps around dawn,
     * forming only near the player's height.
     */
    private static void mist(ClientLevel level, Player player, RandomSource random) {
        // floorMod keeps the time in 0 to 23999 even if the clock is negative.
        long time = Math.floorMod(level.getOverworldClockTime(), 24000);
        // At 23000 thickness is 0.5, and from 23500 through 600 it is 1. At 900 it is 0.5 again,
        // and from 1200 to 22500 it is 0. At full thickness the spawn chance peaks at 60% per
        // tick.
        float thick = time >= 22500 ? Math.min(1f, (time - 22500) / 1000f)   // coming on through dawn
                : time <= 1200 ? Math.min(1f, (1200 - time) / 600f) : 0;     // burning off after
        if (thick <= 0 || random.nextFloat() > thick * 0.6f) return;

        double x = player.getX() + (random.nextDouble() - 0.5) * 56;
        double z = player.getZ() + (random.nextDouble() - 0.5) * 56;
        // WORLD_SURFACE height minus one is the topmost non-air block, so a water surface is
        // tested itself.
        BlockPos top = new BlockPos(Mth.floor(x),
                level.getHeight(Heightmap.Types.WORLD_SURFACE, Mth.floor(x), Mth.floor(z)) - 1, Mth.floor(z));
        if (Math.abs(top.getY() - player.getY()) > 16) return;
        Holder<Biome> biome = level.getBiome(top);
        boolean swamp = biome.is(Biomes.SWAMP)
                || biome.is(Biomes.MANGROVE_SWAMP);
        // Swamp biomes pass even with no water underneath.
        if (!swamp && !level.getFluidState(top).is(FluidTags.WATER)) return;

        // The mist drifts slowly along the shared wind.
        double wind = windAngle(level);
        Mote.spawn(level, x, top.getY() + 1.2 + random.nextDouble() * 0.8, z,
                Math.cos(wind) * 0.006, 0, Math.sin(wind) * 0.006, "mist",
                0.7f + random.nextFloat() * 0.5f, 140 + random.nextInt(80), 0xF2F4F6, 0.16f * thick, 0.0006f, 0f, false);
    }

    /**
     * Tumbleweed: out in the desert or badlands, entering up-wind so it drifts
     * across your path rather than appearing at your shoulder.
     */
    private static void tumbleweed(ClientLevel level, Player player, RandomSource random) {
        Holder<Biome> here = level.getBiome(player.blockPosition());
        // Both the player's biome and the spawn point's biome must be desert or badlands.
        if (!here.is(Biomes.DESERT) && !here.is(BiomeTags.IS_BADLANDS)) return;

        // Enter up-wind and roll down-wind, at a slightly randomised angle and a sideways
        // offset so it slants across the player's path.
        double wind = windAngle(level) + (random.nextDouble() - 0.5) * 0.5;
        // The heading is the shared wind plus up to 0.25 radians either way.
        double wx = Math.cos(wind), wz = Math.sin(wind);
        double back = 18 + random.nextDouble() * 12;
        double side = (random.nextDouble() - 0.5) * 24;
        // The spawn point lies 18 to 30 blocks up-wind, shifted up to 12 blocks sideways along the
        // perpendicular (-wz, wx). With a wind angle of 0 it starts at x minus back and rolls
        // toward +x.
        double x = player.getX() - wx * back - wz * side;
        double z = player.getZ() - wz * back + wx * side;
        BlockPos at = ground(level, player, x, z, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
        // Tumbleweeds need open sky and no fluid beneath the ground block.
        if (at == null || !level.getFluidState(at.below()).isEmpty() || !level.canSeeSky(at)) return;
        Holder<Biome> there = level.getBiome(at);
        if (!there.is(Biomes.DESERT) && !there.is(BiomeTags.IS_BADLANDS)) return;

        // This is 0.07 to 0.13 blocks per tick along the wind.
        double speed = 0.07 + random.nextDouble() * 0.06;
        Tumbleweed weed = Tumbleweed.roll(level, x, at.getY(), z, wx * speed, wz * speed);
        if (weed != null) TUMBLEWEEDS.add(weed);
    }

    /**
     * A drifting wind angle (radians). Everything drifts along one slow shared
     * current rather than each particle picking its own heading; low-frequency
     * noise lets it meander without jittering frame to frame.
     */
    public static double windAngle(ClientLevel level) {
        // The noise input advances by one every 3000 game ticks, so the angle changes slowly.
        return Tint.noise(level.getGameTime() / 3000f, 0, 7) * Math.PI * 1.5;
    }

    private static void butterflies(ClientLevel level, Player player, RandomSource random) {
        // At most 16 butterflies, with a one-in-eight chance per tick.
        if (BUTTERFLIES.size() >= 16 || random.nextInt(8) != 0) return;
        double x = player.getX() + (random.nextDouble() - 0.5) * 40;
        double z = player.getZ() + (random.nextDouble() - 0.5) * 40;
        BlockPos at = ground(level, player, x, z, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
        // Butterflies turn up where there are flowers to light on.
        if (at == null || !level.getBlockState(at).is(BlockTags.FLOWERS)) return;
        // Within 4 blocks of the player is rejected, because the squared distance is under 16.
        if (player.distanceToSqr(x, at.getY(), z) < 16) return;
        Butterfly butterfly = Butterfly.spawn(level,
                at.getX() + 0.5, at.getY() + 0.6 + random.nextDouble() * 0.6, at.getZ() + 0.5);
        if (butterfly != null) BUTTERFLIES.add(butterfly);
    }

    /**
     * Dragonflies above open water, using the same test as the ripple ambience.
     * Oceans are left out.
     */
    private static void dragonflies(ClientLevel level, Player player, RandomSource random) {
        // At most 10 dragonflies, with a one-in-ten chance per tick.
        if (DRAGONFLIES.size() >= 10 || random.nextInt(10) != 0) return;
        int x = Mth.floor(player.getX() + (random.nextDouble() - 0.5) * 40);
        int z = Mth.floor(player.getZ() + (random.nextDouble() - 0.5) * 40);
        BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z);
        if (Math.abs(top.getY() - player.getY()) > 16 || !WaterRipples.openWater(level, top)) return;
        if (level.getBiome(top).is(BiomeTags.IS_OCEAN)) return;

        Dragonfly dragonfly = Dragonfly.spawn(level,
                x + 0.5, top.getY() + 1.2 + random.nextDouble() * 0.8, z + 0.5);
        if (dragonfly != null) DRAGONFLIES.add(dragonfly);
    }

    /**
     * Pollen in fine weather over flowers and flowery biomes, drifting with the wind.
     * One in four is a larger seed fluff.
     */
    private static void pollen(ClientLevel level, Player player, RandomSource random) {
        if (random.nextInt(3) != 0) return;               // scarce on purpose
        double x = player.getX() + (random.nextDouble() - 0.5) * 32;
        double z = player.getZ() + (random.nextDouble() - 0.5) * 32;
        BlockPos at = ground(level, player, x, z, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES);
        if (at == null || !level.canSeeSky(at)) return;
        Holder<Biome> biome = level.getBiome(at);
        float rate = level.getBlockState(at).is(BlockTags.FLOWERS)
                || biome.is(Biomes.MEADOW)
                || biome.is(Biomes.FLOWER_FOREST)
                || biome.is(Biomes.SUNFLOWER_PLAINS) ? 1.0f
                : biome.is(Biomes.PLAINS)
                || biome.is(Biomes.CHERRY_GROVE) ? 0.5f : 0f;
        if (random.nextFloat() >= rate) return;
        // Pollen drifts along the same shared wind current as the mist, so
        // it leans with everything else rather than hanging perfectly still.
        double wind = windAngle(level);
        // The drift is 0.012 to 0.022 blocks per tick.
        double drift = 0.012 + random.nextDouble() * 0.010;
        boolean seed = random.nextInt(4) == 0;            // fluff is the exception
        Mote.spawn(level, x, at.getY() + 0.4 + random.nextDouble() * 3.5, z,
                Math.cos(wind) * drift, 0, Math.sin(wind) * drift, seed ? "fluff" : "mote",
                seed ? 0.035f : 0.012f + random.nextFloat() * 0.006f,
                200 + random.nextInt(120), seed ? 0xFFFFFF : 0xFFF2B0,
                seed ? 0.85f : 0.7f, 0f, 0.004f, false);
    }

    /**
     * A fish jumping clear of the surface of open water near the player.
     */
    private static void fish(ClientLevel level, Player player, RandomSource random) {
        // A stretch of open water some distance off, not at your feet.
        double a = random.nextDouble() * Math.PI * 2;
        // The radius is 5 to 22 blocks, a ring around the player.
        double r = 5 + random.nextDouble() * 17;
        int x = Mth.floor(player.getX() + Math.cos(a) * r);
        int z = Mth.floor(player.getZ() + Math.sin(a) * r);
        BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1, z);
        if (Math.abs(top.getY() - player.getY()) > 16 || !WaterRipples.openWater(level, top)) return;
        // The water block under the surface must also be water, so the water is at least two
        // blocks deep there.
        if (!level.getBlockState(top.below()).is(Blocks.WATER)) return;

        // The fluid height puts the leap at the actual water level rather than the block's top.
        double surface = top.getY() + level.getFluidState(top).getHeight(level, top);
        double heading = random.nextDouble() * Math.PI * 2;
        double speed = 0.10 + random.nextDouble() * 0.06;
        LeapingFish.leap(level, x + 0.5, surface, z + 0.5,
                Math.cos(heading) * speed, Math.sin(heading) * speed);
    }

}
