package com.jaltator.grass;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.PrioritizeChunkUpdates;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.CaveVinesPlantBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.DryVegetationBlock;
import net.minecraft.world.level.block.FireflyBushBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.HangingRootsBlock;
import net.minecraft.world.level.block.KelpBlock;
import net.minecraft.world.level.block.KelpPlantBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.SeagrassBlock;
import net.minecraft.world.level.block.ShortDryGrassBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.TallDryGrassBlock;
import net.minecraft.world.level.block.TallFlowerBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.TallSeagrassBlock;
import net.minecraft.world.level.block.TwistingVinesBlock;
import net.minecraft.world.level.block.TwistingVinesPlantBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WeepingVinesBlock;
import net.minecraft.world.level.block.WeepingVinesPlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Makes grass and flowers lean away from whatever walks near them.
 *
 * <p>We never touch the plants at all. Each plant Minecraft puts on screen is
 * made of cards of <b>quads</b>, built anew every time the geometry of its
 * section gets rebuilt. So we simply <b>move the quads</b> as they are being
 * built, using the block position as a key: a card keeps its bottom on the
 * ground while the rest leans over by some angle, and the real block
 * underneath never knows a thing.
 *
 * <p>We track the plants that the player and nearby mobs stand in. Each
 * tracked plant holds an <b>amount</b> (how far it is bent, 1 being fully) and
 * a <b>direction</b> (the way it leans). Being touched pulls the amount towards
 * 1 and steers the direction; losing contact lets it spring back to 0 and, once
 * it has settled, <b>forgets the plant entirely</b>, so the table stays bounded
 * to recently disturbed plants.
 *
 * <p>The published angle is the amount times {@link #maxAngle}, which is
 * scaled by the intensity and capped at 70 degrees.
 *
 * <p>The tracking runs once per tick on the client thread. The renderer asks
 * for a plant's lean when it builds its section's geometry.
 */
public final class GrassBending {

    /** What a lean looks like to the renderer: where the plant's top gets thrown and how far it sinks. */
    public record Lean(float dx, float dz, float drop, float plantHeight, float below) {
    }

    /**
     * What a tracked plant is, so that it knows how far it is allowed to bend
     * and which setting switches it on.
     */
    private enum Kind {
        /**
         * Each kind has its own setting in on() and its own full-strength angle in maxAngle().
         */
        GRASS, FLOWER, CROP, WATER, VINE
    }

    /**
     * A plant that is bending or springing back, keyed by its anchor block.
     * Kelp, sugar cane and the vines are keyed by their root end instead, along
     * with a count of how many blocks were published.
     */
    private static final class Bend {
        final BlockPos base;
        final Kind kind;
        final boolean tall;
        /** Kelp, sugar cane and the vines: which stalk this is, positive growing up, negative hanging down; 0 for other plants. */
        int stalk;
        /** For stalks: blocks from the root up to the last touched block. */
        float stalkHeight;
        /** Blocks the last publish pushed, so that we know how much to erase. */
        int published;
        /** A vine hangs on a wall, so we remember along which axes it may move. */
        boolean alongX = true;
        boolean alongZ = true;
        /** The way it leans: horizontal, smoothed by the blend and normalized when published. */
        float dirX;
        float dirZ = 1.0f;
        /** How far it leans, 1 being fully; the spring may overshoot past either end. */
        float amount;
        /** Its speed, as the spring needs it. */
        float velocity;
        boolean touched;
        /** What has already been published. Writing into the renderer and dirtying the geometry is then skipped while nobody moved. */
        float shownAngle;
        float shownDirX;
        float shownDirZ;

        Bend(BlockPos base, Kind kind, boolean tall) {
            this.base = base;
            this.kind = kind;
            this.tall = tall;
        }
    }

    /** Published leans, read by the renderer while it builds geometry. It can be on another thread, hence the concurrent map. */
    private static final Map<Long, Lean> LEANS = new ConcurrentHashMap<>();

    /**
     * Everything the tick is tracking, and only the tick touches this. Plants that
     * have straightened up get forgotten right away, so the table stays
     * bounded to the plants that are close by right now rather than to every plant the player has
     * ever walked past.
     */
    private static final Map<Long, Bend> BENDS = new HashMap<>();

    /**
     * There are only so many block states, so we just answer every question once and then reuse it. We store
     * even the "not a plant", since most of what you walk on is stone. It is read
     * by the render thread as well: what it may hold is the answer, and never
     * anything easily mutable.
     */
    private static final Map<BlockState, Optional<Kind>> KINDS = new ConcurrentHashMap<>();

    /**
     * The most plants we track at the same time. Without the cap, a great many
     * mobs running through a meadow would grow the table without bound.
     */
    private static final int MAX_BENDS = 160;
    /** The slice of that budget that always belongs to the player. */
    private static final int YOURS = 40;

    /**
     * The most sections one tick may mark for a rebuild.
     */
    private static final int MAX_REBUILDS = 12;

    /**
     * The rebuild allowance for this tick: smaller under
     * <i>Prioritize Chunk Updates: Nearby</i>, where the player already waits
     * on nearby rebuilds.
     */
    private static int maxRebuilds() {
        // Under NEARBY, the allowance is 4 sections per tick, otherwise 12.
        return Minecraft.getInstance().options.prioritizeChunkUpdates().get() == PrioritizeChunkUpdates.NEARBY ? 4 : MAX_REBUILDS;
    }

    private static ClientLevel lastLevel;

    /** How far around the player we look for things that push plants. */
    private static final double RANGE = 20.0;
    /**
     * The farthest away from the player that a <i>mob</i> still bends plants.
     * Without this limit, standing still near a mob farm would keep bending and
     * rebuilding the grass all the way around us.
     */
    private static final double MOB_RANGE = 12.0;

    private GrassBending() {
    }

    // Renderer side

    /** Whether this block state is one that we push around. */
    public static boolean bendable(BlockState state) {
        // This holds for every plant the mod knows, even when its kind is switched off in the
        // settings.
        return kindOf(state) != null;
    }

    /**
     * The lean of the part of the plant that one block renders.
     *
     * @param state the block whose quads we are building
     * @param pos where that block is
     *
     * @return how to bend this, or {@code null} for none at all
     */
    public static @Nullable Lean leanAt(BlockState state, BlockPos pos) {
        // When nothing is bent anywhere, this skips the map lookups during every rebuild.
        if (LEANS.isEmpty()) return null;
        if (upper(state)) {
            Lean root = LEANS.get(pos.below().asLong());
            return root == null ? null : new Lean(root.dx(), root.dz(), root.drop(), root.plantHeight(), 1.0f);
        }
        return LEANS.get(pos.asLong());
    }

    /** Whether this state is the upper part of a two block plant. */
    private static boolean upper(BlockState state) {
        return state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER;
    }

    /**
     * Moves one corner of a quad with the plant it belongs to.
     * The bottom edge is anchored, thus the lean weighs in more the higher you are.
     */
    public static void bend(Lean lean, float[] xyz) {
        // The weight is the height of the corner above the plant's anchored end, over the plant's
        // height, clamped to 0..1.5 and then squared so the plant curves rather than tilts. For a
        // tall plant (height 2), the lower block's top edge gets (0 + 1) / 2 = 0.5, squared 0.25,
        // and the upper block's top edge gets (1 + 1) / 2 = 1, so it moves by the full dx. A
        // negative height means a hanging stalk, so it is measured downwards from the top edge of
        // each block.
        float weight = lean.plantHeight() < 0.0f
                ? net.minecraft.util.Mth.clamp((lean.below() + 1.0f - xyz[1]) / -lean.plantHeight(), 0.0f, 1.5f)
                : net.minecraft.util.Mth.clamp((lean.below() + xyz[1]) / lean.plantHeight(), 0.0f, 1.5f);
        weight *= weight;
        xyz[0] += lean.dx() * weight;
        xyz[1] -= lean.drop() * weight;
        xyz[2] += lean.dz() * weight;
    }

    // Tick side

    private static @Nullable Kind kindOf(BlockState state) {
        // A ConcurrentHashMap cannot hold null values, so "not a plant" is stored as an empty
        // Optional. That answer is cached like any other.
        return KINDS.computeIfAbsent(state, s -> Optional.ofNullable(classify(s))).orElse(null);
    }

    private static @Nullable Kind classify(BlockState state) {
        Block block = state.getBlock();
        final Kind base;
        if (block instanceof SeagrassBlock || block instanceof TallSeagrassBlock || kelp(block)) {
            base = Kind.WATER;
        }
        else if (stalk(block) != 0) {
            base = Kind.VINE;
        }
        else if (block instanceof CropBlock || block instanceof StemBlock
                || block instanceof AttachedStemBlock || block instanceof PitcherCropBlock) {
            base = Kind.CROP;
        }
        else if (block instanceof FlowerBlock || block instanceof TallFlowerBlock) {
            base = Kind.FLOWER;
        }
        else if (block instanceof TallGrassBlock || block instanceof DoublePlantBlock
                || block instanceof BushBlock || block instanceof FireflyBushBlock
                || block instanceof ShortDryGrassBlock || block instanceof TallDryGrassBlock
                || block instanceof DryVegetationBlock) {
            base = Kind.GRASS;
        }
        else {
            return null;
        }
        // Only plants without a collision shape, since nothing walks through a solid one
        try {
            // Any exception counts as "not a plant", and that answer is cached too.
            return state.getCollisionShape(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty()
                    ? base : null;
        }
        catch (RuntimeException e) {
            return null;
        }
    }

    /** Kelp, both its tip and its stem. */
    private static boolean kelp(Block block) {
        return block instanceof KelpBlock || block instanceof KelpPlantBlock;
    }

    /**
     * Which stalk-like plant this is: {@code >0} grows up, {@code <0} hangs down,
     * 0 for anything else. Each kind has its own number, so a stalk is only
     * followed through blocks of its own kind.
     */
    private static int stalk(Block block) {
        if (kelp(block)) return 1;
        if (block instanceof SugarCaneBlock) return 2;
        if (block instanceof TwistingVinesBlock || block instanceof TwistingVinesPlantBlock) return 3;
        // The numbers differ for each kind, so a sugar cane stalk standing on kelp is not joined
        // to it. Only the sign gives the direction.
        if (block instanceof WeepingVinesBlock || block instanceof WeepingVinesPlantBlock) return -1;
        if (block instanceof CaveVinesBlock || block instanceof CaveVinesPlantBlock) return -2;
        if (block instanceof VineBlock) return -3;
        if (block instanceof HangingRootsBlock) return -4;
        return 0;
    }

    private static boolean on(Kind kind) {
        TactileConfig.Grass cfg = Tactile.config.grass;
        if (!Tactile.config.enabled) return false;
        return switch (kind) {
            case GRASS -> cfg.grass;
            case FLOWER -> cfg.flowers;
            case CROP -> cfg.crops;
            case WATER -> cfg.waterPlants;
            case VINE -> cfg.vines;
        };
    }

    /**
     * How far this kind of plant may lean at full strength, in degrees,
     * scaled by the intensity and capped at 70.
     */
    private static float maxAngle(Kind kind) {
        float base = switch (kind) {
            case GRASS -> 50.0f;
            case FLOWER -> 38.0f;
            case CROP -> 28.0f;
            case WATER, VINE -> 40.0f;
        };
        return Math.min(70.0f, base * Tactile.intensity());
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        // Leans from the old level would otherwise bend plants at the same coordinates in the new
        // one.
        if (level == null || player == null || level != lastLevel) {
            BENDS.clear();
            LEANS.clear();
            lastLevel = level;
            if (level == null || player == null) return;
        }
        // While paused, nothing moves, and the published leans stay as they are.
        if (mc.isPaused()) return;

        TactileConfig.Grass cfg = Tactile.config.grass;
        // Nothing tracked and nothing switched on: nothing to do
        if (BENDS.isEmpty()
                && (!Tactile.config.enabled
                || !(cfg.grass || cfg.flowers || cfg.crops || cfg.waterPlants || cfg.vines))) {
            return;
        }

        // Only contact during this tick counts. Anything not touched again is released below.
        for (Bend b : BENDS.values()) {
            b.touched = false;
        }

        // Every living thing near the player pushes the plants in its footprint.
        // The player goes first, so it claims its plants before the mobs fill
        // their share of the table.
        List<LivingEntity> pushers =
                level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(RANGE));
        // Removing the player and adding it back first makes sure it appears exactly once, at the
        // front.
        pushers.remove(player);
        pushers.add(0, player);
        for (LivingEntity e : pushers) {
            if (e.isSpectator() || Tactile.hidden(e)) continue;
            // Players count in the whole range, mobs only within MOB_RANGE.
            if (!(e instanceof Player) && e.distanceToSqr(player) > MOB_RANGE * MOB_RANGE) continue;
            AABB box = e.getBoundingBox();
            int minY = net.minecraft.util.Mth.floor(box.minY);
            // Only the lowest 1.5 blocks of the hitbox count. A player with its feet at y = 64.0
            // covers y 64 and 65, so it reaches both halves of a tall plant.
            int maxY = net.minecraft.util.Mth.floor(box.minY + Math.min(1.5, box.getYsize()));
            // Every block the lower part of the hitbox covers
            for (BlockPos pos : BlockPos.betweenClosed(
                    net.minecraft.util.Mth.floor(box.minX), minY, net.minecraft.util.Mth.floor(box.minZ),
                    net.minecraft.util.Mth.floor(box.maxX), maxY, net.minecraft.util.Mth.floor(box.maxZ))) {
                BlockState state = level.getBlockState(pos);
                Kind kind = kindOf(state);
                if (kind == null || !on(kind)) continue;
                // Water plants only give way to players.
                if (kind == Kind.WATER && !(e instanceof Player)) continue;

                // Both halves carry the property, so either half marks the plant as tall.
                boolean tall = state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF);
                BlockPos base = upper(state) ? pos.below().immutable() : pos.immutable();
                int touched = pos.getY();
                int stalk = stalk(state.getBlock());
                // The direction the stalk grows in.
                int up = stalk > 0 ? 1 : -1;
                if (stalk != 0) {
                    // A stalk bends from its root end wherever it was touched:
                    // walk back against its growth to the last block of the
                    // same stalk.
                    net.minecraft.core.BlockPos.MutableBlockPos root = pos.mutable();
                    // For a stalk that grows up, this walks down. For a hanging one, it walks up.
                    // It stops at the first block that is not the same stalk.
                    while (stalk(level.getBlockState(root.relative(net.minecraft.core.Direction.UP, -up)).getBlock()) == stalk) {
                        root.move(0, -up, 0);
                    }
                    base = root.immutable();
                }
                Bend b = BENDS.get(base.asLong());
                // Push away from the plant's anchor, not from the touched block.
                double dx = base.getX() + 0.5 - e.getX();
                double dz = base.getZ() + 0.5 - e.getZ();
                double len = Math.sqrt(dx * dx + dz * dz);
                // Standing right on the anchor gives no direction; use the
                // movement instead.
                if (len < 0.05) {
                    Vec3 motion = e.getDeltaMovement();
                    dx = motion.x;
                    dz = motion.z;
                    len = Math.sqrt(dx * dx + dz * dz);
                }
                if (b == null) {
                    // Mobs may only fill the table up to the player's reserved slice.
                    if (BENDS.size() >= (e == player ? MAX_BENDS : MAX_BENDS - YOURS)) continue;
                    // The anchor has to be the same kind of plant as the touched block.
                    if (kindOf(level.getBlockState(base)) != kind) continue;
                    b = new Bend(base, kind, tall);
                    b.stalk = stalk;
                    if (state.getBlock() instanceof VineBlock) {
                        boolean ns = state.getValue(VineBlock.NORTH) || state.getValue(VineBlock.SOUTH);
                        boolean ew = state.getValue(VineBlock.EAST) || state.getValue(VineBlock.WEST);
                        // A vine on a north or south wall does not move along Z, so it neither
                        // sinks into nor lifts off the wall. The same holds for east and west
                        // walls along X.
                        b.alongX = !ew;
                        b.alongZ = !ns;
                    }
                    // With no usable direction, a new plant keeps the default lean towards +Z.
                    if (len > 1e-4) {
                        b.dirX = (float) (dx / len);
                        b.dirZ = (float) (dz / len);
                    }
                    BENDS.put(base.asLong(), b);
                } else if (len > 1e-4) {
                    // If the thing keeps walking: Smoothens the direction,
                    // or it will start to flicker back and forth when running.
                    b.dirX = net.minecraft.util.Mth.lerp(0.4f, b.dirX, (float) (dx / len));
                    // Each tick closes 40% of the gap. Turning from dirX 1 to dirX -1 goes 0.2,
                    // then -0.28, then -0.57.
                    b.dirZ = net.minecraft.util.Mth.lerp(0.4f, b.dirZ, (float) (dz / len));
                }
                b.touched = true;
                // Example: touching y = 62 of a stalk rooted at y = 60 gives a height of 3. For a
                // hanging stalk, the distance counts downwards.
                if (stalk != 0) {
                    // The stalk bends over the height up to the touched block.
                    b.stalkHeight = Math.max(1, Math.abs(touched - base.getY()) + 1);
                }
            }
        }

        // Sections to rebuild, collected and marked once per tick.
        Set<Long> dirty = new HashSet<>();
        java.util.Iterator<Bend> it = BENDS.values().iterator();
        while (it.hasNext()) {
            Bend b = it.next();
            // A kind that gets switched off releases its plants, so they spring back instead of
            // staying frozen.
            float target = b.touched && on(b.kind) ? 1.0f : 0.0f;
            // A damped spring towards the target. Touched plants are pulled
            // harder than released ones, and a released plant may swing past
            // 0 briefly before it settles.
            b.velocity += (target - b.amount) * (b.touched ? 0.45f : 0.25f) - b.velocity * 0.32f;
            // Worked example of the spring from rest with the target at 1: after one tick the
            // velocity and amount are both 0.45. After the second tick the velocity is 0.55 and
            // the amount is about 1.00, which overshoots slightly before the plant settles.
            b.amount += b.velocity;
            // Forget plants whose anchor turned into something else, and
            // plants that have settled.
            BlockState root = level.getBlockState(b.base);
            // The plant is forgotten when its anchor is gone, has become another kind, or has
            // swapped between tall and short.
            boolean changed = kindOf(root) != b.kind
                    || root.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF) != b.tall;
            if (changed || (!b.touched && Math.abs(b.amount) < 0.02f && Math.abs(b.velocity) < 0.02f)) {
                it.remove();
                LEANS.remove(b.base.asLong());
                // Index 0 is the anchor, which was removed just above.
                for (int k = 1; k < b.published; k++) {
                    LEANS.remove(b.base.above(b.stalk < 0 ? -k : k).asLong());
                }
                // The anchor's sections are marked here so their geometry is rebuilt straight.
                // This happens before the plant is dropped from tracking, while published still
                // holds its length. Removals are marked regardless of the rebuild budget.
                markDirty(b, dirty);
                continue;
            }
            publish(b, dirty);
        }

        // Each section is marked only once, however many plants in it changed.
        for (long key : dirty) {
            mc.levelExtractor.setSectionDirty(SectionPos.x(key), SectionPos.y(key), SectionPos.z(key));
        }
    }

    private static void publish(Bend b, Set<Long> dirty) {
        // The blended direction can cancel out to nothing when pushes come from opposite sides.
        // The plant is then left as it is until it gets a direction again.
        float len = (float) Math.sqrt(b.dirX * b.dirX + b.dirZ * b.dirZ);
        if (len < 1e-4f) return;
        float dirX = b.dirX / len;
        float dirZ = b.dirZ / len;
        float angle = maxAngle(b.kind) * b.amount;
        // Skip changes too small to see.
        if (Math.abs(angle - b.shownAngle) < 0.75f
                && Math.abs(dirX - b.shownDirX) < 0.06f && Math.abs(dirZ - b.shownDirZ) < 0.06f) {
            return;
        }
        // Once the rebuild budget is spent, only plants in sections that are
        // already marked get published; the rest catch up on a later tick.
        if (dirty.size() >= maxRebuilds() && !dirty.contains(SectionPos.asLong(b.base))) {
            return;
        }
        // The shown values are only updated once the plant is actually published. A plant skipped
        // for the budget still differs from what is shown, so it is retried on a later tick.
        b.shownAngle = angle;
        b.shownDirX = dirX;
        b.shownDirZ = dirZ;
        if (b.stalk != 0) {
            ClientLevel level = Minecraft.getInstance().level;
            // How far each kind of stalk moves.
            float reach = (b.stalk == 2 ? 0.16f : b.stalk == 1 ? 0.32f : 0.24f) * b.amount;
            // Each block shifts sideways by the reach times its weight, without sinking. Blocks
            // past the touched height can move up to 2.25 times the reach because of the clamp to
            // 1.5.
            float x = b.alongX ? dirX * reach : 0.0f;
            float z = b.alongZ ? dirZ * reach : 0.0f;
            // Lean every block of the stalk, from the anchor along its growth.
            int n = 0;
            int up = b.stalk > 0 ? 1 : -1;
            // If the anchor is no longer part of the stalk, n stays 0, and the loop below erases
            // everything that was published.
            while (level != null && stalk(level.getBlockState(b.base.above(n * up)).getBlock()) == b.stalk) {
                // The height is negative for a hanging stalk. The "below" value is how many blocks
                // this one lies from the anchor.
                LEANS.put(b.base.above(n * up).asLong(), new Lean(x, z, 0.0f, b.stalkHeight * up, n));
                n++;
            }
            // Erase leans past the stalk's current end.
            for (int k = n; k < b.published; k++) {
                LEANS.remove(b.base.above(k * up).asLong());
            }
            // The published count includes the anchor, so removal and markDirty start at index 1.
            b.published = n;
            markDirty(b, dirty);
            return;
        }
        float height = b.tall ? 2.0f : 1.0f;
        // Keep the top of a tall plant out of a solid block beside its upper
        // half: when it leans towards one, the angle gets capped.
        ClientLevel level = Minecraft.getInstance().level;
        if (b.tall && level != null) {
            // A negative amount from the spring's swing-back leans the plant the other way, so the
            // neighbour on that side is checked.
            float side = Math.signum(angle);
            float into = 0.0f;
            BlockPos top = b.base.above();
            if (level.getBlockState(top.offset(dirX * side > 0 ? 1 : -1, 0, 0)).isSolidRender()) {
                into = Math.abs(dirX);
            }
            if (level.getBlockState(top.offset(0, 0, dirZ * side > 0 ? 1 : -1)).isSolidRender()) {
                into = Math.max(into, Math.abs(dirZ));
            }
            if (into > 0.35f) {
                // The largest angle where sin(angle) * into stays at 0.35.
                float cap = (float) Math.toDegrees(Math.asin(0.35f / into));
                // Example: with the direction straight into the wall (into = 1), the cap is about
                // 20.5 degrees. At into = 0.7, it is 30 degrees.
                angle = net.minecraft.util.Mth.clamp(angle, -cap, cap);
            }
        }
        float rad = (float) Math.toRadians(angle);
        // Example: at 50 degrees with height 1, the top moves 0.77 of a block sideways and sinks
        // by 0.36.
        float reach = net.minecraft.util.Mth.sin(rad) * height;
        float drop = (1.0f - net.minecraft.util.Mth.cos(rad)) * height;
        // The upper half reads this same lean through leanAt, which gives it a "below" value of 1.
        LEANS.put(b.base.asLong(), new Lean(dirX * reach, dirZ * reach, drop, height, 0.0f));
        markDirty(b, dirty);
    }

    private static void markDirty(Bend b, Set<Long> dirty) {
        dirty.add(SectionPos.asLong(b.base));
        // A tall plant's upper half may sit in the section above.
        if (b.tall) {
            dirty.add(SectionPos.asLong(b.base.above()));
        }
        // A stalk can span several sections.
        for (int k = 1; k < b.published; k++) {
            dirty.add(SectionPos.asLong(b.base.above(b.stalk < 0 ? -k : k)));
        }
    }
}
