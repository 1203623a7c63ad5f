/*
 * Spawns client-side ambient particles and sounds: falling leaves, tree shakes, dust motes, cave
 * dust, soul wisps, embers, spores, window drips, snow clumps and moths. animate picks a helper by
 * the block at a position, and each helper applies its own config flag, random chance and block
 * checks before spawning. blockBroken shakes leaves loose when a log or leaf block breaks. tick
 * runs once per call of its own: it resets the ember budget, drops tracked state when the level
 * changes, prunes moths, shakes trees while a log is being mined, and plays out the effects that
 * snow and caveDust queue in PENDING. All state lives in static fields shared by these methods.
 */
package com.jaltator.effects;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.sounds.Sfx;
import com.jaltator.sounds.Soundscape;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BaseTorchBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Soft living details: leaves, tree shakes, motes. The “breathing” of the world. */
public final class Ambient {

    private Ambient() {}

    /**
     * Samples up to 60 random spots in a 7x11x7 box above the log (x and z within 3 of it, y from
     * 1 to 11 above) and knocks a leaf from each leaf block with air beneath, stopping once
     * `leaves` leaves have fallen. For a log at y 64 the spots run from y 65 to 75, so a shake can
     * drop fewer leaves than asked when little foliage is near.
     */
    private static void shake(ClientLevel level, BlockPos log, int leaves, RandomSource random) {
        if (!Tactile.config.ambience.fallingLeaves) return;
        var pos = new BlockPos.MutableBlockPos();
        for (int tries = 0; tries < 60 && leaves > 0; tries++) {
            pos.set(log.getX() + random.nextInt(7) - 3, log.getY() + 1 + random.nextInt(11), log.getZ() + random.nextInt(7) - 3);
            BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof LeavesBlock && level.getBlockState(pos.below()).isAir() && knock(level, pos, state, random)) {
                leaves--;
            }
        }
    }

    /**
     * Makes a leaf block's particle fall, if the mod and falling leaves are on. Returns whether a
     * particle was spawned.
     */
    public static boolean knock(ClientLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // Leaf.kindOf gets the first try. Cherry and pale oak leaves fall back to their own
        // particle types, and any other leaf block spawns nothing and returns false, so shake does
        // not count it. The particle starts 0.05 below the block's bottom face, at a random x and
        // z inside it.
        if (!Tactile.config.enabled || !Tactile.config.ambience.fallingLeaves) return false;
        Leaf.Kind kind = Leaf.kindOf(state);
        if (kind != null) {
            Leaf.shed(level, pos, state, kind, random);
            return true;
        }
        var own = state.is(net.minecraft.world.level.block.Blocks.CHERRY_LEAVES) ? net.minecraft.core.particles.ParticleTypes.CHERRY_LEAVES
                : state.is(net.minecraft.world.level.block.Blocks.PALE_OAK_LEAVES) ? net.minecraft.core.particles.ParticleTypes.PALE_OAK_LEAVES : null;
        if (own == null) return false;
        level.addParticle(own, pos.getX() + random.nextDouble(), pos.getY() - 0.05, pos.getZ() + random.nextDouble(), 0.0, 0.0, 0.0);
        return true;
    }

    /**
     * A block was just broken: shake leaves off the tree if it was a tree trunk, or drop the odd
     * leaf if it was a leaf cube.
     */
    public static void blockBroken(ClientLevel level, BlockPos pos, BlockState state) {
        // Breaking a log shakes loose 6 to 9 leaves. Breaking a leaf block knocks 2 or 3 leaves
        // using the broken state, positioned at the block above, so they appear near the top of
        // the broken cube.
        if (!Tactile.config.enabled) return;
        RandomSource random = level.getRandom();
        if (state.is(net.minecraft.tags.BlockTags.LOGS)) {
            if (Tactile.config.ambience.treeShake) shake(level, pos, 6 + random.nextInt(4), random);
        } else if (state.getBlock() instanceof LeavesBlock) {
            for (int i = 2 + random.nextInt(2); i > 0; i--) knock(level, pos.above(), state, random);
        }
    }

    /**
     * Ember allowance per tick, reset to 8 by tick. spend post-decrements, so the counts 8 through
     * 1 succeed and 0 fails, giving eight embers per tick. After that the counter keeps going
     * negative until the next reset.
     */
    private static int budget = 8;
    public static boolean spend() { return budget-- > 0; }

    /**
     * Compared by reference in tick to notice that the client switched level or left it.
     */
    private static ClientLevel lastLevel;
    /**
     * Moths from moths(), capped at 24 in total and at 3 per light, and pruned in tick once they
     * are no longer alive.
     */
    private static final List<Moth> MOTHS = new ArrayList<>();

    /** Forgets the tracked moths. */
    public static void clearParticles() { MOTHS.clear(); }

    /**
     * A delayed effect at a point. A non-null dust state is a cave-dust stream drawn from that
     * block's texture until game time `until`. A null dust state is a snow clump that lands at
     * `until`.
     */
    private record Pending(double x, double y, double z, long until, BlockState dust) {}

    private static final java.util.List<Pending> PENDING = new java.util.ArrayList<>();

    public static void tick(net.minecraft.client.Minecraft mc) {
        // Reset before the level and pause checks, so every call restores the ember allowance.
        budget = 8;
        ClientLevel level = mc.level;
        // On a null or new level, drops the queued effects and moths that belong to the old one.
        // The first tick in a new level only records it.
        if (level == null || level != lastLevel) {
            lastLevel = level;
            PENDING.clear();
            MOTHS.clear();
            return;
        }
        // While paused, nothing advances. Pending deadlines are game times, so they still hold
        // once play resumes.
        if (mc.isPaused()) return;
        // With the mod or moths turned off, live moths are removed. The removeIf that follows then
        // drops them, because removed particles no longer count as alive.
        if (!Tactile.config.enabled || !Tactile.config.wildlife.moths) MOTHS.forEach(Particle::remove);
        MOTHS.removeIf(m -> !m.isAlive());
        RandomSource random = level.getRandom();
        long now = level.getGameTime();
        // Every 8 game ticks, while the player is mining a log under the crosshair, 1 or 2 leaves
        // shake loose from that tree.
        if (now % 8 == 0 && Tactile.config.enabled && Tactile.config.ambience.treeShake && mc.gameMode != null && mc.gameMode.isDestroying() && mc.hitResult instanceof BlockHitResult hit && level.getBlockState(hit.getBlockPos()).is(BlockTags.LOGS)) {
            shake(level, hit.getBlockPos(), 1 + random.nextInt(2), random);
        }
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            // Cave dust falls every other tick, jittered by up to 0.15 on x and z, with a 1 in 8
            // chance per tick of a chunk of the ceiling block. The stream ends once `until` is
            // reached.
            if (p.dust != null) {
                if (now % 2 == 0) {
                    level.addParticle(new BlockParticleOption(ParticleTypes.FALLING_DUST, p.dust), p.x + (random.nextDouble() - 0.5) * 0.3, p.y, p.z + (random.nextDouble() - 0.5) * 0.3, 0.0, 0.0, 0.0);
                }
                if (random.nextInt(8) == 0) {
                    level.addParticle(new BlockParticleOption(ParticleTypes.BLOCK, p.dust), p.x, p.y - 0.1, p.z, 0.0, 0.0, 0.0);
                }
                if (now >= p.until) it.remove();
            } else if (now >= p.until) {
                for (int i = 0; i < 4; i++) {
                    level.addParticle(ParticleTypes.SNOWFLAKE, p.x + (random.nextDouble() - 0.5) * 0.4, p.y + 0.1, p.z + (random.nextDouble() - 0.5) * 0.4, (random.nextDouble() - 0.5) * 0.05, 0.03, (random.nextDouble() - 0.5) * 0.05);
                }
                for (int i = 0; i < 3; i++) level.addParticle(ParticleTypes.ITEM_SNOWBALL, p.x, p.y + 0.1, p.z, 0.0, 0.0, 0.0);
                Sfx.play(level, p.x, p.y, p.z, SoundEvents.SNOW_FALL, SoundSource.AMBIENT, 0.25f, 0.9f + random.nextFloat() * 0.2f, false);
                it.remove();
            }
        }
    }

    /** Spawns the ambient effects that fit the block at {@code pos}. */
    public static void animate(ClientLevel level, BlockPos pos, RandomSource random) {
        // Air gets motes and cave dust, leaves get falling leaves and snow, and soul sand or soil
        // gets wisps. Every other block goes to four helpers, and each of them rejects block types
        // it does not handle.
        if (!Tactile.config.enabled) return;
        TactileConfig.Ambience cfg = Tactile.config.ambience;
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();

        if (state.isAir()) {
            if (cfg.dustMotes) dust(level, pos, random);
            if (cfg.caveDust) caveDust(level, pos, random);
        } else if (block instanceof LeavesBlock) {
            if (cfg.fallingLeaves) leaves(level, pos, state, random);
            if (Tactile.config.sky.snowFromTrees) snow(level, pos, random);
        } else if (state.is(Blocks.SOUL_SAND) || state.is(Blocks.SOUL_SOIL)) {
            if (cfg.soulWisps) wisp(level, pos, random);
        } else {
            if (cfg.embers) embers(level, pos, state, random);
            if (cfg.mushroomSpores) spores(level, pos, state, random);
            if (Tactile.config.sky.windowDrops && level.isRaining()) windowDrop(level, pos, state, random);
            if (Tactile.config.wildlife.moths) moths(level, pos, state, random);
        }
    }

    private static void moths(ClientLevel level, BlockPos pos, BlockState state, RandomSource random) {
        Block block = state.getBlock();
        boolean torch = block instanceof BaseTorchBlock && !(block instanceof RedstoneTorchBlock) && !(block instanceof RedstoneWallTorchBlock);
        // Only torches that are not redstone torches, and lanterns, attract moths.
        if (!(torch || block instanceof LanternBlock)) return;
        // At night, outdoors, a dry light with the sky still above it.
        if (MOTHS.size() < 24 && !(random.nextFloat() > 0.2f) && state.getFluidState().isEmpty()
            && level.isDarkOutside() && !level.isRaining() && level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos) >= 8) {
            // An immutable copy, so a mutable pos changed later cannot alter the key a moth keeps
            // and that the per-light count compares with equals.
            BlockPos light = pos.immutable();
            if (MOTHS.stream().filter(m -> m.light.equals(light)).count() >= 3) return; // a cloud sized for the light is enough
            // The spawn height is 0.75 for a torch flame and 0.45 for a lantern. Moth.spawn may
            // return null, in which case nothing is tracked.
            Moth moth = Moth.spawn(level, light, state, pos.getX() + 0.5, pos.getY() + (torch ? 0.75 : 0.45), pos.getZ() + 0.5);
            if (moth != null) MOTHS.add(moth);
        }
    }

    private static void snow(ClientLevel level, BlockPos pos, RandomSource random) {
        // A 0.3% chance, and only under a leaf block with air below it.
        if (random.nextFloat() > 0.003f || !level.getBlockState(pos.below()).isAir()) return;
        int top = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
        // The column's motion-blocking top must be at most 16 above this leaf, and snow at that
        // top must sit on a leaf block, so only snow-covered canopies shed clumps.
        if (top - pos.getY() > 16 || !level.getBlockState(new BlockPos(pos.getX(), top, pos.getZ())).is(Blocks.SNOW)
            || !(level.getBlockState(new BlockPos(pos.getX(), top - 1, pos.getZ())).getBlock() instanceof LeavesBlock)) return;
        double x = pos.getX() + 0.2 + random.nextDouble() * 0.6;
        double y = pos.getY() - 0.1;
        double z = pos.getZ() + 0.2 + random.nextDouble() * 0.6;
        for (int i = 0; i < 8; i++) level.addParticle(ParticleTypes.ITEM_SNOWBALL, x + (random.nextDouble() - 0.5) * 0.3, y, z + (random.nextDouble() - 0.5) * 0.3, 0.0, 0.0, 0.0);
        var down = pos.mutable().move(Direction.DOWN);
        int fall = 0;
        // Scans down through blocks with no collision for up to 24 steps to find where the clump
        // lands. If the scan runs out, nothing is queued.
        while (fall < 24 && level.getBlockState(down).getCollisionShape(level, down).isEmpty()) { down.move(Direction.DOWN); fall++; }
        // The landing delay is round(sqrt(50 * fall)) ticks, with fall at least 1. A fall of 8
        // gives sqrt(400) = 20 ticks, and a fall of 1 gives about 7. The y value is the top of the
        // block that stops the clump.
        if (fall < 24) PENDING.add(new Pending(x, down.getY() + 1, z, level.getGameTime() + Math.round(Math.sqrt(50.0 * Math.max(1, fall))), null));
    }

    private static void spores(ClientLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // Red only sets the colour, cap selects the underside spawn path, and brown mushrooms pass
        // the check through the third test.
        boolean red = state.is(Blocks.RED_MUSHROOM_BLOCK) || state.is(Blocks.RED_MUSHROOM);
        boolean cap = state.is(Blocks.RED_MUSHROOM_BLOCK) || state.is(Blocks.BROWN_MUSHROOM_BLOCK);
        if (!(cap || red || state.is(Blocks.BROWN_MUSHROOM))) return;
        // Block mushrooms loose them from the underside of their caps; whole mushrooms
        // near the gills. Rarely: spores are a sight, not wallpaper.
        if (random.nextFloat() >= (cap ? 0.06f : 0.03f)) return;
        // Caps skip the spawn when their DOWN property is true or the block below is not air.
        if (cap && ((state.getValueOrElse(net.minecraft.world.level.block.state.properties.BlockStateProperties.DOWN, false)) || !level.getBlockState(pos.below()).isAir())) return;
        double wind = Outdoors.windAngle(level);
        // Spores drift along the wind angle at 0.003 to 0.006 per tick. Cap spores sink and
        // whole-mushroom spores rise at 0.006.
        double speed = 0.003 + random.nextDouble() * 0.003;
        Mote.spawn(level, pos.getX() + random.nextDouble(), cap ? pos.getY() - 0.05 : pos.getY() + 0.4, pos.getZ() + random.nextDouble(),
            Math.cos(wind) * speed, cap ? -0.008 - random.nextDouble() * 0.006 : 0.006, Math.sin(wind) * speed,
            "mote", 0.011f + random.nextFloat() * 0.006f, 140 + random.nextInt(100), red ? 0xF2DCD2 : 0xDCCAA8, 0.75f, 0.0008f, 0f, false);
    }

    private static boolean window(BlockState state) {
        // Glass blocks and glass panes.
        Block block = state.getBlock();
        // Needs both a glass sound type and one of these two block classes, so other blocks that
        // only sound like glass are left out.
        return (block instanceof TransparentBlock || block instanceof IronBarsBlock) && state.getSoundType() == SoundType.GLASS;
    }

    private static void windowDrop(ClientLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // The drip chance is 80% during thunder and 50% in plain rain. Rain is already known to be
        // falling, since animate checks it.
        if (!window(state) || random.nextFloat() >= (level.isThundering() ? 0.8f : 0.5f)) return;
        Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
        BlockPos out = pos.relative(side);
        // The chosen side must be open to rain and have no collision shape, so drips never form
        // against a wall.
        if (!level.isRainingAt(out) || !level.getBlockState(out).getCollisionShape(level, out).isEmpty()) return;
        // Panes only drip from an arm that is connected on that half.
        boolean pane = state.getBlock() instanceof net.minecraft.world.level.block.IronBarsBlock;
        // Panes drip 0.085 from the centre, near their thin face. Full blocks drip at 0.52, just
        // outside their face.
        double off = pane ? 0.085 : 0.52;
        // The drip's place along the face runs from 1.5 to 14.5 sixteenths of a block.
        double along = random.nextInt(14) + 1.5;
        // The face of a Z side runs along x, so a drip in the first half needs the WEST arm and
        // one in the second half needs EAST. For example, 3.5 on a north side requires WEST. X
        // sides use NORTH and SOUTH in the same way.
        var arm = !pane ? null : side.getAxis() == Direction.Axis.Z
            ? (along < 8 ? net.minecraft.world.level.block.IronBarsBlock.WEST : net.minecraft.world.level.block.IronBarsBlock.EAST)
            : (along < 8 ? net.minecraft.world.level.block.IronBarsBlock.NORTH : net.minecraft.world.level.block.IronBarsBlock.SOUTH);
        if (pane && !state.getValue(arm)) return;
        // Follow the window down while the blocks below are the same kind, with the same arm.
        int depth = 0;
        // Up to 3 matching window blocks below extend the pane the drop may run down. pos.getY() -
        // depth is passed to WindowDrop as that floor.
        while (depth < 3) {
            BlockState below = level.getBlockState(pos.below(depth + 1));
            if (!window(below) || (below.getBlock() instanceof net.minecraft.world.level.block.IronBarsBlock) != pane || (pane && !below.getValue(arm))) break;
            depth++;
        }
        double x = pos.getX() + 0.5 + side.getStepX() * off + (side.getAxis() == Direction.Axis.Z ? along / 16 - 0.5 : 0);
        double z = pos.getZ() + 0.5 + side.getStepZ() * off + (side.getAxis() == Direction.Axis.X ? along / 16 - 0.5 : 0);
        WindowDrop.spawn(level, x, pos.getY() + 0.45 + random.nextDouble() * 0.5, z, pos.getY() - depth);
    }

    private static void caveDust(ClientLevel level, BlockPos pos, RandomSource random) {
        // An extremely rare 0.001% chance, only in dimensions with skylight at spots the sky never
        // reaches.
        if (random.nextFloat() > 0.00001f || !level.dimensionType().hasSkyLight() || level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos) > 0) return;
        BlockState ceiling = level.getBlockState(pos.above());
        if (!ceiling.is(BlockTags.BASE_STONE_OVERWORLD)) return;
        net.minecraft.client.player.LocalPlayer player = net.minecraft.client.Minecraft.getInstance().player;
        // 196 is 14 squared, so only spots within 14 blocks of the player qualify.
        if (player == null || player.distanceToSqr(Vec3.atCenterOf(pos)) > 196.0) return;
        double x = pos.getX() + 0.2 + random.nextDouble() * 0.6;
        double z = pos.getZ() + 0.2 + random.nextDouble() * 0.6;
        // Dust streams for 8 to 17 ticks from just under the stone ceiling, using the ceiling's
        // state for its particle texture.
        PENDING.add(new Pending(x, pos.getY() + 0.95, z, level.getGameTime() + 8 + random.nextInt(10), ceiling));
        Sfx.play(level, x, pos.getY() + 0.9, z, Soundscape.CAVE_DUST, SoundSource.AMBIENT, 0.18f, 0.6f + random.nextFloat() * 0.2f, false);
    }

    private static void leaves(ClientLevel level, BlockPos pos, BlockState state, RandomSource random) {
        Leaf.Kind kind = Leaf.kindOf(state);
        // The base chance of 1% rises with rain and thunder strength, up to 3% in a full storm,
        // and a leaf falls only when there is air beneath it.
        if (kind == null || random.nextFloat() >= 0.01f * (1.0f + level.getRainLevel(1.0f) + level.getThunderLevel(1.0f))
            || !level.getBlockState(pos.below()).isAir()) return;
        Leaf.shed(level, pos, state, kind, random);
    }

    private static void dust(ClientLevel level, BlockPos pos, RandomSource random) {
        // A 0.6% chance, in skylit dimensions, at spots with no sky light, such as caves and
        // roofed rooms.
        if (random.nextFloat() > 0.006f || !level.dimensionType().hasSkyLight() || level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos) > 0) return;
        // Only near the player.
        net.minecraft.client.player.LocalPlayer player = net.minecraft.client.Minecraft.getInstance().player;
        // 144 is 12 squared, so motes only appear within 12 blocks of the player.
        if (player == null || player.distanceToSqr(Vec3.atCenterOf(pos)) > 144.0) return;
        // With block light of 10 or more, motes glow warm and more opaque. Dimmer spots get grey,
        // fainter ones.
        boolean lit = level.getBrightness(net.minecraft.world.level.LightLayer.BLOCK, pos) >= 10;
        Mote.spawn(level, pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
            0, 0, 0, "mote", 0.012f + random.nextFloat() * 0.006f, 100 + random.nextInt(80), lit ? 0xFFDCA8 : 0xD8D2C8, lit ? 0.85f : 0.6f, 0.0012f, 0f, false);
    }

    private static void wisp(ClientLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // A 0.6% chance, only with air above, rising 1.4 to 2.9 blocks over the soil.
        if (random.nextFloat() > 0.006f || !level.getBlockState(pos.above()).isAir()) return;
        Mote.spawn(level, pos.getX() + random.nextDouble(), pos.getY() + 1.4 + random.nextDouble() * 1.5, pos.getZ() + random.nextDouble(),
            (random.nextDouble() - 0.5) * 0.02, 0.0, (random.nextDouble() - 0.5) * 0.02,
            "wisp", 0.07f + random.nextFloat() * 0.03f, 140 + random.nextInt(100), random.nextBoolean() ? 0x7FE6FF : 0xA8F0FF, 0.9f, 0.003f, 0.015f, true);
    }

    private static void embers(ClientLevel level, BlockPos pos, BlockState state, net.minecraft.util.RandomSource random) {
        double x = pos.getX() + 0.5, z = pos.getZ() + 0.5, y, spread;
        int color, fade, count = 1;
        float chance;
        Block block = state.getBlock();
        boolean soul = state.is(Blocks.SOUL_FIRE) || state.is(Blocks.SOUL_CAMPFIRE)
            || state.is(Blocks.SOUL_TORCH) || state.is(Blocks.SOUL_WALL_TORCH);
        boolean copper = state.is(Blocks.COPPER_TORCH) || state.is(Blocks.COPPER_WALL_TORCH);
        // The branches are tried in order, and each sets height, spread, count and chance. Fire
        // and lit campfires emit two sparks, and anything that matches no branch returns without
        // spawning.
        if (state.is(BlockTags.FIRE)) { y = pos.getY() + 0.3 + random.nextDouble() * 0.6; spread = 0.8; count = 2; chance = 1.0f; }
        else if (state.is(BlockTags.CAMPFIRES) && state.getValueOrElse(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT, false)) { y = pos.getY() + 0.5; spread = 0.4; count = 2; chance = 1.0f; }
        else if (block instanceof BaseTorchBlock && !(block instanceof RedstoneTorchBlock) && !(block instanceof RedstoneWallTorchBlock)) {
            y = pos.getY() + 0.75; spread = 0.05; chance = 0.8f;
            // A wall torch's flame sits 0.27 opposite its FACING direction and 0.22 higher, over
            // the angled stick.
            if (block instanceof net.minecraft.world.level.block.WallTorchBlock) { Direction away = state.getValue(net.minecraft.world.level.block.WallTorchBlock.FACING); x -= away.getStepX() * 0.27; z -= away.getStepZ() * 0.27; y += 0.22; }
        }
        else if ((state.is(BlockTags.CANDLES) || state.is(BlockTags.CANDLE_CAKES)) && state.getValueOrElse(net.minecraft.world.level.block.state.properties.BlockStateProperties.LIT, false)) { y = pos.getY() + (state.is(BlockTags.CANDLE_CAKES) ? 1.0 : 0.6); spread = 0.2; chance = 0.6f; }
        else if (state.is(Blocks.LAVA) && level.getBlockState(pos.above()).isAir()) { y = pos.getY() + 1; spread = 1.0; chance = 0.25f; }
        else return;
        // The chance is rolled first, so the shared budget is only spent on rolls that succeed.
        if (random.nextFloat() >= chance || !spend()) return;
        // Soul sources burn blue and copper torches green. All others get the default yellow
        // fading to red.
        color = soul ? 0xB8FBFF : copper ? 0xD8FFB0 : 0xFFE08A;
        fade = soul ? 0x1F7FAE : copper ? 0x2F9E4A : 0xFF4010;
        for (int i = 0; i < count; i++) {
            Spark.spawn(level, x + (random.nextDouble() - 0.5) * spread, y, z + (random.nextDouble() - 0.5) * spread,
                (random.nextDouble() - 0.5) * 0.02, 0.02 + random.nextDouble() * 0.03, (random.nextDouble() - 0.5) * 0.02,
                color, fade, 0.025f + random.nextFloat() * 0.015f, 20 + random.nextInt(25), -0.1f);
        }
    }
}
