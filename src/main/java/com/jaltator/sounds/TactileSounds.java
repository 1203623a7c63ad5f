package com.jaltator.sounds;

import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.grass.GrassBending;
import com.jaltator.motion.BedTuck;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.PositionAndRotation;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The whole "everyday world noise" system in one place. Two halves: a per-tick wave that watches
 * every living entity near the local player for state changes and fires contextual sounds,
 * and decorators called from other effects (drips, item pickup).
 *
 * All sounds are played locally on the client.
 */
public final class TactileSounds {
    private TactileSounds() {}

    private static TactileConfig.Sounds cfg() {
        return Tactile.config.sounds;
    }

    /** How far around the local player living entities are scanned for sound behavior. */
    private static final double RANGE = 16.0;

    /** Per-entity edge state across ticks, discarded once the entity leaves scan range. */
    private static final class State {
        double lastX, lastZ, peakY;
        float stepDistance;
        int rustleCooldown;
        /** Downward speed sampled while airborne, read on landing. */
        double fallSpeed;
        /** How many bow/crossbow draw-stage creaks have fired this charge. */
        int creaks;
        boolean wasOnGround = true;
        /** Whether the entity was tucked into bed last tick. */
        boolean wasSleeping;
    }

    private static final Map<Integer, State> STATES = new HashMap<>();
    /**
     * Counts down only in ticks that run while enabled and unpaused.
     */
    private static int dripCooldown;

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        if (level == null || player == null || mc.isPaused() || !Tactile.config.enabled) {
            // Pausing or disabling keeps the edge state; only leaving the level clears it, because
            // entity ids are reused across levels.
            if (level == null) STATES.clear();
            return;
        }

        if (dripCooldown > 0) dripCooldown--;

        AABB area = player.getBoundingBox().inflate(RANGE);
        Map<Integer, Boolean> seen = new HashMap<>();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, area)) {
            seen.put(e.getId(), true);
            State st = STATES.computeIfAbsent(e.getId(), id -> {
                State s = new State();
                s.lastX = e.getX();
                s.lastZ = e.getZ();
                s.peakY = e.getY();
                // Seed from current state so an entity materializing already airborne doesn't read "we just landed".
                s.wasOnGround = e.onGround();
                s.wasSleeping = e.isSleeping();
                return s;
            });
            // Silent, spectating or hidden entities still track their position, so once they
            // become audible the distance covered meanwhile is not counted as movement.
            if (e.isSilent() || e.isSpectator() || Tactile.hidden(e)) { st.lastX = e.getX(); st.lastZ = e.getZ(); continue; }
            entityTick(level, e, st);
            st.lastX = e.getX();
            st.lastZ = e.getZ();
        }
        // States are dropped for entities not found this tick, so one that comes back gets a fresh
        // state seeded from how it is at that moment.
        STATES.keySet().removeIf(id -> !seen.containsKey(id));
    }

    private static void entityTick(ClientLevel level, LivingEntity e, State st) {
        RandomSource random = level.getRandom();
        double dx = e.getX() - st.lastX;
        double dz = e.getZ() - st.lastZ;
        double moved = Math.sqrt(dx * dx + dz * dz);

        if (st.rustleCooldown > 0) st.rustleCooldown--;

        // --- Leaves & grass rustle when pushed through --------------------------------------------------
        if ((cfg().leavesRustle || cfg().grassRustle) && st.rustleCooldown == 0 && (moved > 0.03 || Math.abs(e.getDeltaMovement().y) > 0.1)) {
            BlockState touching = touching(level, e);
            boolean bends = touching != null && GrassBending.bendable(touching);
            // Bendable plants follow the grass toggle and everything else follows the leaves
            // toggle.
            if (touching != null && (bends ? cfg().grassRustle : cfg().leavesRustle)) {
                boolean isLeaves = touching.is(BlockTags.LEAVES);
                SoundEvent sound = touching.is(Blocks.CHERRY_LEAVES) ? SoundEvents.CHERRY_LEAVES_STEP
                        : isLeaves ? SoundEvents.AZALEA_LEAVES_STEP
                        : touching.getSoundType().getStepSound();
                // Full speed is 0.25 blocks per tick; 0.1 blocks gives 0.4.
                float speed = (float) Math.min(1.0, moved / 0.25);
                Sfx.play(level, e.getX(), e.getY() + (isLeaves ? e.getBbHeight() * 0.5 : 0.2), e.getZ(),
                        sound, e.getSoundSource(),
                        bends ? 0.05f + 0.07f * speed : (isLeaves ? 0.2f : 0.12f) + (isLeaves ? 0.3f : 0.18f) * speed,
                        (bends ? 1.35f : isLeaves ? 0.85f : 1.1f) + random.nextFloat() * 0.35f, false);
                // With speed from 0 to 1 this gives 3 to 10 ticks; at full speed it is 3 to 7, so
                // fast movement rustles more often.
                st.rustleCooldown = 6 + random.nextInt(5) - (int) (speed * 3);
            }
        }

        // --- Wading / swimming ripple on walking steps -------------------------------------------------
        if (cfg().splashySteps && e.onGround() && e.isInWater() && !e.isSwimming() && !e.isUnderWater()) {
            st.stepDistance += moved;
            // The stride is at least 0.7 blocks; an entity 0.6 wide gets 0.78.
            if (st.stepDistance > Math.max(0.7f, e.getBbWidth() * 1.3f)) {
                st.stepDistance = 0;
                Sfx.play(level, e.getX(), e.getY(), e.getZ(),
                        e instanceof Player ? SoundEvents.PLAYER_SWIM : SoundEvents.GENERIC_SWIM,
                        e.getSoundSource(), 0.08f + random.nextFloat() * 0.05f, 0.75f + random.nextFloat() * 0.25f, false);
            }
        } else {
            st.stepDistance = 0;
        }

        // --- Bowstring creak on draw stages ------------------------------------------------------------
        if (cfg().bowstringCreak && e.isUsingItem() && (e.getUseItem().getItem() instanceof BowItem || e.getUseItem().getItem() instanceof CrossbowItem)) {
            ItemStack using = e.getUseItem();
            boolean bow = using.getItem() instanceof BowItem;
            int drawn = using.getUseDuration(e) - e.getUseItemRemainingTicks();
            int[] at = bow ? new int[] {2, 9, 17} : new int[] {5, 15};
            // Only one creak can fire per tick, so several stages passed at once play on the
            // following ticks. Each stage raises the pitch by 0.12.
            if (st.creaks < at.length && drawn >= at[st.creaks]) {
                Sfx.play(level, e.getX(), e.getEyeY() - 0.3, e.getZ(),
                        SoundEvents.CROSSBOW_LOADING_MIDDLE.value(), e.getSoundSource(),
                        bow ? 0.3f : 0.15f, 0.7f + 0.12f * st.creaks + random.nextFloat() * 0.05f,
                        bow ? null : "subtitles.item.crossbow.charge");
                st.creaks++;
            }
        } else {
            // Resetting when no bow or crossbow is in use lets the next charge start from the
            // first stage.
            st.creaks = 0;
        }

        // --- Landing thud / soft flop ------------------------------------------------------------------
        boolean flying = e.isFallFlying() || (e instanceof Player p && p.getAbilities().flying);
        if (!e.onGround()) {
            // The peak restarts whenever a fall cannot have begun yet: just leaving the ground,
            // flying, in water, riding or climbing.
            if (st.wasOnGround || flying || e.isInWater() || e.isPassenger() || e.onClimbable()) st.peakY = e.getY();
            st.peakY = Math.max(st.peakY, e.getY());
            // Only sample the fall speed when the entity moved vertically or is simulated locally.
            if (e.yo != e.getY() || e.isLocalInstanceAuthoritative()) st.fallSpeed = e.yo - e.getY();
        } else if (!st.wasOnGround && !e.isInWater()) {
            // Impact position comes from the interpolation target when there is one; if the block
            // there is no cushion, probe 0.2 blocks lower.
            PositionAndRotation target = e.getInterpolation().target();
            Vec3 land = target != null ? target.position() : e.position();
            double drop = st.peakY - land.y;
            BlockState below = level.getBlockState(BlockPos.containing(land));
            if (cushion(below) == null) {
                below = level.getBlockState(BlockPos.containing(land.x, land.y - 0.2, land.z));
            }
            SoundEvent cushion = cushion(below);
            // A cushion only needs a 0.6 block drop. Volume is 0.4 plus 0.1 per block, reaching
            // the 0.9 cap at a 5 block drop.
            if (cushion != null && cfg().cushionFlop && drop >= 0.6) {
                Sfx.play(level, e.getX(), e.getY(), e.getZ(), cushion,
                        e.getSoundSource(), (float) Math.min(0.9, 0.4 + drop * 0.1), 0.75f + random.nextFloat() * 0.15f, false);
            } else if (cushion == null && cfg().landingThud && drop >= 2.5 && st.fallSpeed > 0.4 && !e.hasEffect(MobEffects.SLOW_FALLING)) {
                // Heaviness is 0 at a 2.5 block drop and 1 at 10.5. A 6.5 block drop gives 0.5, so
                // volume is 0.75 and the base pitch is 0.56.
                float heavy = (float) Math.min(1, (drop - 2.5) / 8);
                Sfx.play(level, e.getX(), e.getY(), e.getZ(), below.getSoundType().getFallSound(),
                        e.getSoundSource(), 0.5f + 0.5f * heavy, 0.62f - 0.12f * heavy + random.nextFloat() * 0.06f, false);
            }
            // The peak resets on landing so the next fall is measured from here.
            st.peakY = e.getY();
        }
        // Set after the landing check so the next tick can tell when the entity leaves or reaches
        // the ground.
        st.wasOnGround = e.onGround();

        // --- Tucking into bed --------------------------------------------------------------------------
        // Fires once on the edge where a sleeping entity's tuck animation (BedTuck.past) has completed.
        boolean inBed = e.isSleeping() && BedTuck.past(e, true);
        if (cfg().cushionFlop && inBed && !st.wasSleeping && e.getSleepingPos().isPresent()) {
            // Straw beds slide with hay's crackle, not wool's hush.
            BlockState bed = e.getSleepingPos().map(level::getBlockState).orElse(null);
            SoundEvent slide = bed != null && bed.is(Blocks.STRAW_BED)
                    ? SoundEvents.STRAW_BED_FALL : SoundEvents.WOOL_FALL;
            Sfx.play(level, e.getX(), e.getY(), e.getZ(), slide,
                    e.getSoundSource(), 0.6f, 0.7f + random.nextFloat() * 0.1f, false);
        }
        // Stores the tucked-in state rather than plain sleeping, so the slide sound plays when the
        // tuck finishes and not when the entity lies down.
        st.wasSleeping = inBed;
    }

    /** The first leaves-or-bendable-foliage block inside or brushing this entity's bounds, if any. */
    private static BlockState touching(ClientLevel level, LivingEntity e) {
        // Leaves count when brushing the slightly grown box; other foliage must overlap the shrunk one.
        AABB box = e.getBoundingBox().inflate(0.05);
        // Used only for non-leaves foliage, which must overlap the body and not just touch its
        // edge.
        AABB inside = e.getBoundingBox().deflate(0.05);
        for (BlockPos pos : BlockPos.betweenClosed(
                BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            if (state.is(BlockTags.LEAVES) || state.is(Blocks.AZALEA) || state.is(Blocks.FLOWERING_AZALEA)) return state;
            if (inside.intersects(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1)
                    // Waterlogged bendable plants only count for players; any block whose id contains "bush" counts.
                    && (GrassBending.bendable(state) && (e instanceof Player || state.getFluidState().isEmpty())
                            || BUSHES.computeIfAbsent(state,
                            s -> BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath().contains("bush")))) return state;
        }
        return null;
    }

    /**
     * Remembers the "bush" name test for each block state. It is never cleared and holds one entry
     * per distinct state it has checked.
     */
    private static final Map<BlockState, Boolean> BUSHES = new HashMap<>();

    private static SoundEvent cushion(BlockState state) {
        // Returns null when the block softens nothing, and callers treat that as a hard landing.
        if (state.is(BlockTags.BEDS) || state.is(BlockTags.WOOL) || state.is(BlockTags.WOOL_CARPETS)) return SoundEvents.WOOL_FALL;
        if (state.is(Blocks.HAY_BLOCK) || state.is(Blocks.STRAW_BED)) return SoundEvents.STRAW_BED_FALL;
        if (state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.MOSS_CARPET)) return state.getSoundType().getFallSound();
        return null;
    }

    // --- One-shot decorators called from other effects ---------------------------------------------------

    /** Marks the game's falling drip particles, whose landing calls {@link #dripLanded}. */
    public interface FallingDrip {}

    /** Marks the falling drips that play a landing sound of their own, so they get no plink. */
    public interface DripWithOwnSound {}

    /** A drip finally hit something: plink, quieter and rarer under open sky while it rains. */
    public static void dripLanded(ClientLevel level, double x, double y, double z, Fluid type, boolean landedInFluid) {
        if (!Tactile.config.enabled || !cfg().drips || dripCooldown > 0) return;
        Player player = Minecraft.getInstance().player;
        // 256 is 16 squared, the same reach as the entity scan.
        if (player == null || player.distanceToSqr(x, y, z) > 256) return;
        // Counts as wet only with sky light half a block above the drip, meaning it is open to the
        // rain.
        boolean wet = RainAmbience.wet(level) && level.getBrightness(LightLayer.SKY, BlockPos.containing(x, y + 0.5, z)) > 0;
        // One cooldown covers all drips, so bursts are cut to one plink every 3 ticks, or every 15
        // while wet.
        dripCooldown = wet ? 15 : 3;
        RandomSource random = level.getRandom();
        boolean lava = type.isSame(Fluids.LAVA);
        SoundEvent drip = lava ? SoundEvents.POINTED_DRIPSTONE_DRIP_LAVA
                : landedInFluid ? SoundEvents.POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON
                : SoundEvents.POINTED_DRIPSTONE_DRIP_WATER;
        Sfx.play(level, x, y, z, drip, SoundSource.BLOCKS,
                (0.25f + random.nextFloat() * 0.2f) * (wet ? 0.45f : 1f), 0.85f + random.nextFloat() * 0.3f, false);
    }

    /** Item pickup: a per-material flavor sound, or none if the item matches no material. */
    public static void pickedUp(ClientLevel level, ItemEntity item) {
        // Silent item entities make no pickup sound.
        if (!Tactile.config.enabled || !cfg().pickupByMaterial || item.isSilent()) return;
        ItemStack stack = item.getItem();
        SoundEvent flavor = null;
        float volume = 0.3f;
        float pitch = 1.3f;
        // Names are matched by substring, and the first matching group wins. Block items are
        // checked before any name, and food is checked last, so "golden_apple" gets the metal
        // sound from "gold".
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        if (stack.getItem() instanceof BlockItem blockItem) {
            flavor = blockItem.getBlock().defaultBlockState().getSoundType().getPlaceSound();
            volume = 0.25f;
        } else if (has(path, "diamond", "emerald", "amethyst", "quartz", "lapis", "prismarine_crystals", "echo_shard")) {
            flavor = SoundEvents.AMETHYST_CLUSTER_PLACE; pitch = 1.6f;
        } else if (has(path, "nugget", "chain")) {
            flavor = SoundEvents.CHAIN_PLACE; pitch = 1.5f;
        } else if (has(path, "iron", "gold", "copper", "netherite", "ingot", "bucket", "shears", "compass", "clock", "spyglass", "key")) {
            flavor = SoundEvents.METAL_PLACE; pitch = 1.5f;
        } else if (has(path, "paper", "book", "map", "banner_pattern")) {
            flavor = SoundEvents.BOOK_PAGE_TURN; volume = 0.4f; pitch = 1.1f;
        } else if (has(path, "wool", "leather", "string", "feather", "rabbit_hide", "phantom_membrane")) {
            flavor = SoundEvents.WOOL_STEP; volume = 0.35f;
        } else if (has(path, "stick", "bow", "arrow", "wooden", "bowl", "boat")) {
            flavor = Blocks.OAK_PLANKS.defaultBlockState().getSoundType().getPlaceSound(); pitch = 1.5f;
        } else if (has(path, "flint", "brick", "stone", "coal")) {
            flavor = Blocks.STONE.defaultBlockState().getSoundType().getPlaceSound(); pitch = 1.5f;
        } else if (stack.has(DataComponents.FOOD)) {
            flavor = SoundEvents.WET_GRASS_STEP; volume = 0.25f;
        } else {
            // Items that match no group make no sound.
            return;
        }
        RandomSource random = level.getRandom();
        // The pitch varies by up to 0.075 either way.
        Sfx.play(level, item.getX(), item.getY(), item.getZ(), flavor, SoundSource.PLAYERS, volume, pitch + (random.nextFloat() - 0.5f) * 0.15f, null);
    }

    private static boolean has(String path, String... keys) {
        for (String key : keys) if (path.contains(key)) return true;
        return false;
    }
}
