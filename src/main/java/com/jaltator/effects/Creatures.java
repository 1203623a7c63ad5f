/*
 * Adds small particle and sound effects around living entities near the player: dust when running
 * or landing hard, smoke and embers when burning, silt under water, feathers, kicked petals or
 * grass, and sleep letters with snores. Each effect is switched by its own config flag and runs
 * per entity inside the single `tick` pass. `FALL` holds each entity's vertical motion and ground
 * flag from the previous tick, which lets `land` fire on the first grounded tick after a fast
 * fall. `KICKED` holds each entity's last block position, which lets `kick` fire only when an
 * entity steps into a new block. Both maps are keyed by entity id and are emptied whenever the
 * client level object changes.
 */
package com.jaltator.effects;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.motion.BedTuck;
import com.jaltator.sounds.Sfx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Effects that follow living things: dust under feet when running, a light snore over sleepers. */
public final class Creatures {
    /** Last vertical motion and on-ground flag per entity. */
    private static final Map<Integer, double[]> FALL = new HashMap<>();
    /**
     * Entity id to packed block position from the last `kick` call; entries are never removed one
     * by one, only cleared in bulk.
     */
    private static final Map<Integer, Long> KICKED = new HashMap<>();
    /**
     * Flower block to petal colour, filled once by the static block below; a block missing here
     * gives null in `kick` and counts only if it is grass.
     */
    private static final Map<Block, Integer> PETALS = new HashMap<>();

    /**
     * Maps every listed block to the same colour; a block listed twice would keep the later
     * colour.
     */
    private static void petals(int rgb, Block... flowers) {
        for (Block flower : flowers) PETALS.put(flower, rgb);
    }

    static {
        petals(0xF7DC3A, Blocks.DANDELION, Blocks.SUNFLOWER, Blocks.WILDFLOWERS);
        petals(0xE0342C, Blocks.POPPY, Blocks.RED_TULIP, Blocks.ROSE_BUSH);
        petals(0x35B8F0, Blocks.BLUE_ORCHID);
        petals(0xB878ED, Blocks.ALLIUM, Blocks.LILAC);
        petals(0xF2F2EE, Blocks.AZURE_BLUET, Blocks.WHITE_TULIP, Blocks.OXEYE_DAISY, Blocks.LILY_OF_THE_VALLEY);
        petals(0xF08A1C, Blocks.ORANGE_TULIP, Blocks.TORCHFLOWER, Blocks.OPEN_EYEBLOSSOM);
        petals(0xF29AC8, Blocks.PINK_TULIP, Blocks.PEONY, Blocks.PINK_PETALS, Blocks.CACTUS_FLOWER);
        petals(0x4A6EE8, Blocks.CORNFLOWER);
        petals(0x2A2420, Blocks.WITHER_ROSE);
        petals(0x8A8A8A, Blocks.CLOSED_EYEBLOSSOM);
        petals(0x3FC7B0, Blocks.PITCHER_PLANT);
    }

    private Creatures() {
    }

    /**
     * The level check runs before the early return, so it also sees a level going to null; leaving
     * a world clears both maps, and ids from the old world never reach the new one.
     */
    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        /* A fresh world drags old ids into new ones; start clean. */
        if (level != lastLevel) {
            lastLevel = level;
            FALL.clear();
            KICKED.clear();
        }
        // Returning here while paused leaves `FALL` untouched, so a fall spanning a pause can
        // still end in landing dust.
        if (level == null || player == null || mc.isPaused() || !Tactile.config.enabled) return;
        TactileConfig.Creatures cfg = Tactile.config.creatures;
        if (!cfg.runningDust && !cfg.burningSmoke && !cfg.silt && !cfg.feathers
                && !cfg.sleepyZs && !Tactile.config.effects.petalsKicked) {
            FALL.clear();
            return;
        }

        RandomSource random = level.getRandom();
        // This tick's fall records; swapping them into `FALL` at the end drops entities that left
        // range, and it leaves `FALL` empty whenever `runningDust` is off.
        Map<Integer, double[]> seen = new HashMap<>();
        Entity camera = mc.getCameraEntity();
        boolean firstPerson = mc.options.getCameraType().isFirstPerson();
        // Only entities within 32 blocks of the player's bounding box get effects.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(32))) {
            if (Tactile.hidden(e)) continue;
            // The camera entity seen in first person gets no smoke, which would otherwise fill the
            // view.
            boolean mine = e == camera && firstPerson;
            if (cfg.runningDust) {
                /* A fast fall that ends on the ground kicks dust. */
                double[] was = FALL.get(e.getId());
                // Example: last tick `was` = {-0.6, 0} (falling 0.6 per tick, airborne), now on
                // ground, so `land` runs; requiring `was[1] == 0` makes it fire once, not every
                // grounded tick.
                if (was != null && e.onGround() && was[1] == 0 && was[0] < -0.45) land(level, e, random);
                // The first value is the Y change since the previous tick, negative while falling;
                // the second is 1 on ground, 0 in the air.
                seen.put(e.getId(), new double[]{e.getY() - e.yo, e.onGround() ? 1 : 0});
                run(level, e, random);
            }
            if (cfg.burningSmoke && e.isOnFire() && !mine && !e.isInvisible()) burn(level, e, random);
            if (cfg.silt) silt(level, e, random);
            if (cfg.feathers && (e instanceof Chicken || e instanceof Parrot)) feathers(level, e, random);
            if (Tactile.config.effects.petalsKicked) kick(level, e, random);
            // Sleep letters show only for players, villagers and foxes.
            if (cfg.sleepyZs && e.isSleeping() && BedTuck.past(e, false)
                    && (e instanceof Player || e instanceof AbstractVillager || e instanceof Fox)) snore(level, e, random);
        }
        FALL.clear();
        FALL.putAll(seen);
    }

    /** Walking through a flower or grass throws off petals or blades. */
    private static void kick(ClientLevel level, LivingEntity e, RandomSource random) {
        // Bounds the map's growth, since stale ids are otherwise kept until the level changes.
        if (KICKED.size() > 512) KICKED.clear();
        BlockPos pos = e.blockPosition();
        Long last = KICKED.get(e.getId());
        // Standing in the same block as last time throws nothing.
        if (last != null && last == pos.asLong()) return;
        KICKED.put(e.getId(), pos.asLong());
        double dx = e.getX() - e.xo;
        double dz = e.getZ() - e.zo;
        // An entity's first sighting is only recorded, so nothing bursts from it. Slow movement is
        // also skipped: dx 0.04 and dz 0.03 give 0.0025, below 0.003, so there is no toss.
        if (last == null || dx * dx + dz * dz < 0.003) return;
        BlockState state = level.getBlockState(pos);
        Integer petal = PETALS.get(state.getBlock());
        boolean grass = state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN) || state.is(Blocks.LARGE_FERN);
        if (petal == null && !grass) return;
        // Two to four pieces per step.
        int n = 2 + random.nextInt(3);
        for (int i = 0; i < n; i++) {
            // Pieces start in the middle 0.6 of the block horizontally and 0.3 to 0.7 up; grass
            // throws `SPRUCE` pieces tinted with the biome grass colour, and flowers throw `PETAL`
            // pieces in their mapped colour.
            Leaf.toss(level, pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() + 0.3 + random.nextDouble() * 0.4,
                    pos.getZ() + 0.2 + random.nextDouble() * 0.6, grass ? Leaf.Kind.SPRUCE : Leaf.Kind.PETAL,
                    grass ? BiomeColors.getAverageGrassColor(level, pos) : petal, random);
        }
    }

    /** Walking or landing on the bottom under water stirs up silt. */
    private static void silt(ClientLevel level, LivingEntity e, RandomSource random) {
        if (!(e.onGround() && e.isInWater())) return;
        BlockPos feet = e.blockPosition();
        // Both the feet block and the one above must hold water, so water only one block deep
        // gives no silt.
        if (!level.getFluidState(feet).is(FluidTags.WATER) || !level.getFluidState(feet.above()).is(FluidTags.WATER)) return;
        double dx = e.getX() - e.xo;
        double dz = e.getZ() - e.zo;
        double speed = Math.sqrt(dx * dx + dz * dz);
        // A drop of more than 0.08 this tick counts as landing on the bottom.
        boolean landed = e.yo - e.getY() > 0.08;
        // Walking needs a speed of at least 0.03 and puffs only one tick in four, offset by id so
        // entities stagger. Example: tickCount 10, id 2 gives 12 % 4 == 0, so it puffs.
        if (!landed && (speed < 0.03 || (e.tickCount + e.getId()) % 4 != 0)) return;
        BlockPos under = e.getOnPos();
        BlockState bed = level.getBlockState(under);
        // Air gives no silt, and neither does a block holding fluid without a collision shape.
        if (bed.isAir() || (!bed.getFluidState().isEmpty() && bed.getCollisionShape(level, under).isEmpty())) return;
        int colour = bed.getMapColor(level, under).col;
        // A map colour of 0 is read as having no colour.
        if (colour == 0) return; //no map colour
        float w = e.getBbWidth();
        // A landing makes six puffs moving outward at 0.03; walking makes one at 0.008.
        for (int i = 0; i < (landed ? 6 : 1); i++) {
            double a = random.nextDouble() * Math.PI * 2;
            double out = landed ? 0.03 : 0.008;
            Puff.spawn(level, e.getX() + (random.nextDouble() - 0.5) * w, e.getY() + 0.06,
                    e.getZ() + (random.nextDouble() - 0.5) * w, Math.cos(a) * out, 0.004 + random.nextDouble() * 0.006,
                    Math.sin(a) * out, 0.4f, 0.05f + w * 0.02f, 34 + random.nextInt(16), colour);
        }
    }

    /** Hit chickens and parrots moult; falling ones shed now and then. */
    private static final int[] PARROT_FEATHERS = {0xD8322C, 0x2A5FD8, 0x55B83A, 0x32B4D8, 0xA8A8A8};

    private static void feathers(ClientLevel level, LivingEntity e, RandomSource random) {
        // True on the single tick when `hurtTime` is one below `hurtDuration`, so each hit sheds
        // once.
        boolean hit = e.hurtTime == e.hurtDuration - 1 && e.hurtDuration > 0;
        // A falling bird sheds with a chance per tick of 5% for chickens and 1.5% for parrots.
        boolean flapping = !e.onGround() && !e.isInWater() && e.getY() < e.yo
                && random.nextFloat() < (e instanceof Chicken ? 0.05f : 0.015f);
        if (!hit && !flapping) return;
        // The variant ordinal wraps modulo the table length, so any variant count maps into the
        // table.
        int colour = e instanceof Parrot parrot ? PARROT_FEATHERS[parrot.getVariant().ordinal() % PARROT_FEATHERS.length]
                : 0xF2F0EA;
        // Two or three feathers on a hit, one while falling.
        for (int i = 0; i < (hit ? 2 + random.nextInt(2) : 1); i++) {
            Leaf.toss(level, e.getX() + (random.nextDouble() - 0.5) * 0.4,
                    e.getY() + e.getBbHeight() * (0.4 + random.nextDouble() * 0.4),
                    e.getZ() + (random.nextDouble() - 0.5) * 0.4, Leaf.Kind.FEATHER, colour, random);
        }
    }

    /**
     * Returns -1 for air, invisible blocks, fluid-holding blocks or a zero map colour, and callers
     * skip on a negative value. Grass blocks are swapped for dirt, so their dust takes the dirt
     * colour.
     */
    private static int dustColour(ClientLevel level, Entity e) {
        BlockPos under = e.getOnPos();
        BlockState state = level.getBlockState(under);
        if (state.isAir() || state.getRenderShape() == RenderShape.INVISIBLE || !state.getFluidState().isEmpty()) return -1;
        if (state.is(Blocks.GRASS_BLOCK)) state = Blocks.DIRT.defaultBlockState();
        int col = state.getMapColor(level, under).col;
        return col == 0 ? -1 : col;
    }

    private static void run(ClientLevel level, LivingEntity e, RandomSource random) {
        if (!e.onGround() || e.isInWater()) return;
        double dx = e.getX() - e.xo;
        double dz = e.getZ() - e.zo;
        double speed = Math.sqrt(dx * dx + dz * dz);
        // Sprinters need more than 0.15 per tick and others more than 0.30, so a non-sprinter at
        // 0.2 raises no dust.
        if (!((e.isSprinting() && speed > 0.15) || speed > 0.30)) return;
        // Every other tick, offset by id.
        if ((e.tickCount + e.getId()) % 2 != 0) return;
        int colour = dustColour(level, e);
        if (colour < 0) return;
        float w = e.getBbWidth();
        // The puff starts 1.5 ticks' motion behind the entity and drifts backward at 0.15 of its
        // motion.
        double x = e.getX() - dx * 1.5 + (random.nextDouble() - 0.5) * w;
        double z = e.getZ() - dz * 1.5 + (random.nextDouble() - 0.5) * w;
        Puff.spawn(level, x, e.getY() + 0.05, z, -dx * 0.15 + (random.nextDouble() - 0.5) * 0.02, 0.012,
                -dz * 0.15 + (random.nextDouble() - 0.5) * 0.02, 0.5f, 0.04f + w * 0.02f, 14 + random.nextInt(6), colour);
    }

    /** A hard landing kicks dust out in a ring. */
    private static void land(ClientLevel level, LivingEntity e, RandomSource random) {
        int colour = dustColour(level, e);
        if (colour < 0) return;
        float w = e.getBbWidth();
        // The puff count grows with width: width 0.6 gives 6 + round(3.6) = 10.
        int n = 6 + Math.round(w * 6);
        for (int i = 0; i < n; i++) {
            // Angles are evenly spaced with up to 0.3 rad of jitter; puffs start on a circle of
            // radius half the width and move outward at 0.06.
            double a = Math.PI * 2 * i / n + random.nextDouble() * 0.3;
            double c = Math.cos(a), s = Math.sin(a);
            Puff.spawn(level, e.getX() + c * w * 0.5, e.getY() + 0.05, e.getZ() + s * w * 0.5,
                    c * 0.06, 0.008, s * 0.06, 0.55f, 0.05f + w * 0.02f, 16 + random.nextInt(8), colour);
        }
    }

    /** Burning creatures give off smoke and embers. */
    private static void burn(ClientLevel level, LivingEntity e, RandomSource random) {
        double w = e.getBbWidth();
        double h = e.getBbHeight();
        double x = e.getX() + (random.nextDouble() - 0.5) * w;
        // Particles start between 40% and 100% of the body height.
        double y = e.getY() + h * (0.4 + random.nextDouble() * 0.6);
        double z = e.getZ() + (random.nextDouble() - 0.5) * w;
        // Smoke (50%), large smoke (8%) and embers (25%) are drawn independently each tick at the
        // same point.
        if (random.nextFloat() < 0.5f) {
            level.addParticle(ParticleTypes.SMOKE, x, y, z, 0, 0.03, 0);
        }
        if (random.nextFloat() < 0.08f) {
            level.addParticle(ParticleTypes.LARGE_SMOKE, x, y, z, 0, 0.02, 0);
        }
        //Embers now and then.
        if (random.nextFloat() < 0.25f) {
            Spark.spawn(level, x, y, z, (random.nextDouble() - 0.5) * 0.04, 0.03 + random.nextDouble() * 0.03,
                    (random.nextDouble() - 0.5) * 0.04, 0xFFE08A, 0xFF4010, 0.03f, 16 + random.nextInt(14), -0.1f);
        }
    }

    /** The rising letter drifts up and thins to nothing. */
    private static void snore(ClientLevel level, LivingEntity e, RandomSource random) {
        // A letter every 40 ticks; adding id * 7 puts different sleepers out of step.
        int beat = (e.tickCount + e.getId() * 7) % 40;
        if (beat != 0) return;
        /*
         * Above the bed when there is one, otherwise just above the eyes.
         */
        Vec3 head = e.getSleepingPos().map(p -> Vec3.atBottomCenterOf(p).add(0, 0.85, 0))
                .orElse(e.getEyePosition().add(0, 0.2, 0));
        Mote.spawn(level, head.x + (random.nextDouble() - 0.5) * 0.2, head.y,
                head.z + (random.nextDouble() - 0.5) * 0.2, 0.004 + random.nextDouble() * 0.004,
                0.018, 0.004, "sleep_z", 0.07f + random.nextFloat() * 0.03f, 50, 0xFFFFFF, 0.95f, 0, 0, false);
        //Everyone but foxes snores now and then.
        if (!(e instanceof Fox) && (e.tickCount + e.getId() * 7) % 80 == 0) {
            Sfx.play(level, head.x, head.y, head.z, SoundEvents.FOX_SLEEP, SoundSource.NEUTRAL,
                    0.2f, 0.55f + random.nextFloat() * 0.1f, false);
        }
    }

    /* Level seen on the last tick. */
    private static ClientLevel lastLevel;
}
