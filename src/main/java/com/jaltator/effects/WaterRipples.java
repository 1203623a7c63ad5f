/*
 * Keeps one shared list of short-lived water rings and turns it into flat quads each frame. The
 * public add methods and the per-tick scans of fishing hooks, living entities and items all push
 * into that list, while `tick` drops expired rings and keeps small per-entity maps so a ring fires
 * only on a change of state. `render` rebuilds the batch at most once per game tick, or sooner
 * when rings were added since the last build, and each ring caches its pixel runs between age
 * steps. Changing or leaving the level, or disabling the mod, wipes all of this state.
 */
package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;
import com.jaltator.mixin.FishingHookAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Lightmap;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Small ripple rings on the water surface from fishing hooks, moving entities,
 * items and rain. Live rings are capped overall, and rain rings have their own
 * smaller cap. Each ring is drawn as pixel-sized runs, rebuilt every few ticks,
 * and (unless free) only over water with air directly above it.
 */
public final class WaterRipples {
    /**
     * Package-visible so other effects in this package can draw with the same flat white render
     * type.
     */
    static final RenderType RENDER_TYPE = RenderTypes.entityShadow(Identifier.fromNamespaceAndPath("tactile",
            "textures/misc/white.png"));

    private static final float PX = 1f / 16f;
    /**
     * Ring shape only changes every STEP ticks of age; ages 4 and 5 both give step 2.
     */
    private static final int STEP = 2;
    /**
     * Hard cap on live rings; any add past it is dropped without notice.
     */
    private static final int MAX = 200;
    private static final int MAX_RAIN = 80;

    /**
     * `step` starts at Long.MIN_VALUE so the first build always computes `runs` and `color`, which
     * are then reused until the age step changes.
     */
    private static final class Ripple {
        final double x, y, z;
        final long born;
        final float r0, r1, alpha;
        final int life;
        final boolean free, rain;
        long step = Long.MIN_VALUE;
        List<float[]> runs = List.of();
        int color;
        Ripple(double x, double y, double z, long born, float r0, float r1, int life,
               float alpha, boolean free, boolean rain) {
            this.x = x; this.y = y; this.z = z; this.born = born;
            this.r0 = r0; this.r1 = r1; this.life = life; this.alpha = alpha;
            this.free = free; this.rain = rain;
        }
    }
    /**
     * Last-seen state of one hook, used to spot the moment it enters water or starts a bite.
     */
    private static final class Hook { boolean inWater, biting; }

    private static final List<Ripple> RIPPLES = new ArrayList<>();
    private static final Map<Integer, Hook> HOOKS = new HashMap<>();
    /**
     * Ticks since each entity's last wake ring, keyed by entity id.
     */
    private static final Map<Integer, Integer> WAKES = new HashMap<>();
    /**
     * Whether each item was in water on the previous tick, keyed by entity id.
     */
    private static final Map<Integer, Boolean> ITEMS = new HashMap<>();
    private static ClientLevel lastLevel;
    /**
     * Recounted from the list each tick; between ticks `addRain` only increments it.
     */
    private static int rainRings;

    private static final FlatBatch BATCH = new FlatBatch();
    private static long builtAt = Long.MIN_VALUE;
    /**
     * Set by any successful add so `render` rebuilds before the next game tick.
     */
    private static boolean stale;

    private WaterRipples() {}

    public static void add(double x, double y, double z, long born, float r0, float r1, int life, float alpha) {
        add(new Ripple(x, y, z, born, r0, r1, life, alpha, false, false));
    }

    /** A ring drawn without checking each cell for open water. */
    public static void addFree(double x, double y, double z, long born, float r0, float r1, int life, float alpha) {
        add(new Ripple(x, y, z, born, r0, r1, life, alpha, true, false));
    }

    /** A ripple from rain, capped so a downpour can't flood the list. */
    public static void addRain(double x, double y, double z, long born, float r0, float r1, int life, float alpha) {
        if (rainRings >= MAX_RAIN) return;
        int before = RIPPLES.size();
        add(new Ripple(x, y, z, born, r0, r1, life, alpha, false, true));
        // Counts the ring only if it was actually stored, since the overall MAX can still reject
        // it.
        if (RIPPLES.size() > before) rainRings++;
    }

    private static void add(Ripple ripple) {
        if (RIPPLES.size() >= MAX) return;
        RIPPLES.add(ripple);
        stale = true;
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        var player = mc.player;
        // A different level object counts as a world change; storing it in lastLevel lets the next
        // tick proceed normally.
        if (level == null || player == null || !Tactile.config.enabled || level != lastLevel) {
            lastLevel = level;
            RIPPLES.clear();
            rainRings = 0;
            builtAt = Long.MIN_VALUE;
            HOOKS.clear();
            WAKES.clear();
            ITEMS.clear();
            return;
        }
        // While paused, rings and tracking maps are kept as they are.
        if (mc.isPaused()) return;

        long now = level.getGameTime();
        // A ring survives while its age is at most `life`, so it is drawn for life + 1 ticks.
        RIPPLES.removeIf(r -> now - r.born > r.life);
        rainRings = 0;
        // Recount after removal so expired rain rings free their share of MAX_RAIN.
        for (Ripple r : RIPPLES) if (r.rain) rainRings++;

        // Only entities within 32 blocks of the player's box make rings.
        var area = player.getBoundingBox().inflate(32);
        var cfg = Tactile.config.world;
        if (cfg.fishingRipples) fishing(level, area, now); else HOOKS.clear();
        if (cfg.waterWakes) {
            wakes(level, area, now);
            items(level, area, now);
        } else { WAKES.clear(); ITEMS.clear(); }
    }

    /** Rings when a hook lands, when a fish bites, and now and then while it floats. */
    private static void fishing(ClientLevel level, AABB area, long now) {
        Map<Integer, Hook> seen = new HashMap<>();
        for (var hook : level.getEntitiesOfClass(FishingHook.class, area)) {
            boolean inWater = level.getFluidState(hook.blockPosition()).is(FluidTags.WATER);
            boolean biting = ((FishingHookAccessor) hook).tactile$biting();
            Hook st = HOOKS.get(hook.getId());
            // A hook seen for the first time takes its current state, so one already floating does
            // not fire a landing ring.
            if (st == null) { st = new Hook(); st.inWater = inWater; st.biting = biting; }
            seen.put(hook.getId(), st);

            Double surface = surface(level, hook.position());
            if (inWater && surface != null) {
                if (!st.inWater) add(hook.getX(), surface, hook.getZ(), now, 0.1f, 0.9f, 20, 0.6f);
                if (biting && !st.biting) {
                    add(hook.getX(), surface, hook.getZ(), now, 0.15f, 1.3f, 16, 0.7f);
                    // Born 4 ticks ahead; `build` skips negative ages, so this second ring shows
                    // up later.
                    add(hook.getX(), surface, hook.getZ(), now + 4, 0.10f, 0.8f, 14, 0.55f);
                }
                // Adding id * 13 staggers hooks, so each one makes an idle ring once every 50
                // ticks, but not all on the same tick.
                if (Math.floorMod(now + hook.getId() * 13L, 50) == 0) {
                    add(hook.getX(), surface, hook.getZ(), now, 0.10f, 0.45f, 16, 0.35f);
                }
            }
            st.inWater = inWater;
            st.biting = biting;
        }
        // Replacing the map drops hooks that were not seen this tick.
        HOOKS.clear();
        HOOKS.putAll(seen);
    }

    /** Rings trailing anything moving along the surface. */
    private static void wakes(ClientLevel level, AABB area, long now) {
        Map<Integer, Integer> seen = new HashMap<>();
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, area)) {
            if (!e.isInWater() || e.isSpectator() || Tactile.hidden(e)) continue;
            Double surface = surface(level, e.position());
            // An entity whose eyes are below the surface is fully under water and leaves no wake.
            if (surface == null || e.getEyeY() < surface) continue;
            double dx = e.getX() - e.xo, dz = e.getZ() - e.zo;
            double speed = Math.sqrt(dx * dx + dz * dz);
            // An unseen entity defaults to 99, so it can ring on its first moving tick.
            int since = WAKES.getOrDefault(e.getId(), 99) + 1;
            // A fast swimmer (speed 0.2) rings every 3 ticks with outer radius r0 + 0.7 + 0.4; a
            // slow one rings every 5.
            int period = speed > 0.15 ? 3 : 5;
            if (speed > 0.02 && since >= period) {
                // The start radius scales with width but is at least 0.15; a width of 0.6 gives
                // 0.27.
                float r0 = Math.max(0.15f, e.getBbWidth() * 0.45f);
                // Placed at last tick's position, so the ring trails behind the entity.
                add(e.getX() - dx, surface, e.getZ() - dz, now, r0, r0 + 0.7f + (float) speed * 2f, 18, 0.45f);
                since = 0;
            }
            seen.put(e.getId(), since);
        }
        WAKES.clear();
        WAKES.putAll(seen);
    }

    /** Items settling into the water throw a little splash. */
    private static void items(ClientLevel level, AABB area, long now) {
        Map<Integer, Boolean> seen = new HashMap<>();
        var random = level.getRandom();
        for (var item : level.getEntitiesOfClass(ItemEntity.class, area)) {
            boolean inWater = item.isInWater();
            Boolean was = ITEMS.get(item.getId());
            seen.put(item.getId(), inWater);
            // A splash needs a change from out of water to in water; an item seen for the first
            // time or younger than 2 ticks makes none.
            if (!inWater || was == null || was || item.tickCount < 2) continue;
            Double surface = surface(level, item.position());
            if (surface == null) continue;
            add(item.getX(), surface, item.getZ(), now, 0.10f, 0.8f, 16, 0.55f);
            add(item.getX(), surface, item.getZ(), now + 5, 0.08f, 0.5f, 12, 0.4f);
            for (int i = 0; i < 4; i++) {
                level.addParticle(ParticleTypes.SPLASH,
                    item.getX() + (random.nextDouble() - 0.5) * 0.3, surface + 0.05,
                    item.getZ() + (random.nextDouble() - 0.5) * 0.3, 0, 0.08, 0);
            }
        }
        ITEMS.clear();
        ITEMS.putAll(seen);
    }

    public static @Nullable Double surface(ClientLevel level, Vec3 at) {
        // Checks the block below the position and the three above it, in that order, and returns
        // the top of the first open water found.
        BlockPos pos = BlockPos.containing(at).below();
        for (int k = 0; k < 4; k++) {
            // Fluid height is the fraction of the block the water fills, added to the block's Y.
            if (openWater(level, pos)) return (double) pos.getY() + level.getFluidState(pos).getHeight(level, pos);
            pos = pos.above();
        }
        return null;
    }

    /** A water block with air directly above it. */
    static boolean openWater(ClientLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(Blocks.WATER) && level.getBlockState(pos.above()).isAir();
    }

    public static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || RIPPLES.isEmpty()) return;
        long now = level.getGameTime();
        // Rebuilds at most once per game tick, unless an add marked the batch stale.
        if (now != builtAt || stale) {
            builtAt = now;
            stale = false;
            build(level, camera.pos, now);
        }
        BATCH.draw(poseStack, submits, camera.pos, RENDER_TYPE);
    }

    private static void build(ClientLevel level, Vec3 cam, long now) {
        BATCH.begin(cam);
        for (Ripple r : RIPPLES) {
            long age = now - r.born;
            // Rings born in the future (delayed second rings) and those past their life are
            // skipped.
            if (age < 0 || age > r.life) continue;
            long step = age / STEP;
            // The centre is snapped to the 1/16 grid so runs line up with pixel cells.
            double cx = Math.round(r.x * 16) / 16.0;
            double cz = Math.round(r.z * 16) / 16.0;

            if (step != r.step) {
                r.step = step;
                // t uses the quantised age, so the shape only changes at step boundaries.
                float t = (float) (step * STEP) / r.life;
                // Ease-out growth: r0 0.1, r1 0.9 at t 0.5 gives 0.1 + 0.8 × 0.75 = 0.7.
                float radius = r.r0 + (r.r1 - r.r0) * (1f - (1f - t) * (1f - t));
                // Alpha is rounded to quarters: alpha 0.6 at t 0.5 gives 0.3, then 1.2 rounded to
                // 1, which is 0.25.
                float fade = Math.round(r.alpha * (1f - t) * 4f) / 4f;
                // A fully faded ring clears its runs and draws nothing for the rest of this step.
                if (fade <= 0f) { r.runs = List.of(); continue; }
                float light = Lightmap.getBrightness(level.dimensionType(),
                    level.getMaxLocalRawBrightness(BlockPos.containing(r.x, r.y + 0.5, r.z)));
                // Packed ARGB: fade in the top byte and a pale blue-white scaled by the local
                // light.
                r.color = (Math.round(fade * 255) << 24)
                    | (Math.round(228 * light) << 16)
                    | (Math.round(240 * light) << 8)
                    | Math.round(252 * light);
                // Subtracting 0.05 keeps a surface lying exactly on a block top inside the water
                // block below it.
                r.runs = ring(level, cx, cz, Mth.floor(r.y - 0.05), radius, r.free);
            }

            for (float[] run : r.runs) {
                // Each run is one pixel deep in z and sits 0.012 above the surface.
                BATCH.flat(cx + run[0], cz + run[2], cx + run[1], cz + run[2] + PX, r.y + 0.012, r.color);
            }
        }
    }

    /**
     * The ring as horizontal runs of pixel cells, one row per pixel of z,
     * covering the band between the inner and outer radius.
     */
    private static List<float[]> ring(ClientLevel level, double cx, double cz, int y, float radius, boolean free) {
        // The band reaches just over half a pixel each side of the radius, so about one cell per
        // row is filled.
        float outer = radius + PX * 0.55f;
        float inner = Math.max(0f, radius - PX * 0.55f);
        int rows = (int) Math.ceil(outer / PX);
        Map<Long, Boolean> water = new HashMap<>();
        List<float[]> runs = new ArrayList<>();

        for (int j = -rows; j < rows; j++) {
            float z = (j + 0.5f) * PX;
            if (Math.abs(z) > outer) continue;
            float xo = (float) Math.sqrt(outer * outer - z * z);
            // For radius 0.5 in row j = 0 (z = 1/32), xo ≈ 0.5335 gives to = 8 and xi ≈ 0.4646
            // gives from = 7.
            float xi = Math.abs(z) < inner ? (float) Math.sqrt(inner * inner - z * z) : 0f;
            int from = (int) Math.ceil(xi / PX - 0.5f);
            int to = (int) Math.floor(xo / PX - 0.5f);
            if (to < from) continue;

            // When the band reaches the centre line, the two sides touch and one span from -(to+1)
            // to to covers both.
            if (from == 0) {
                span(level, water, cx, cz, y, j, -(to + 1), to, runs, free);
            } else {
                span(level, water, cx, cz, y, j, from, to, runs, free);
                // Mirror of cells from..to: cell i's centre at (i + 0.5)·PX reflects onto cell -(i
                // + 1).
                span(level, water, cx, cz, y, j, -(to + 1), -from - 1, runs, free);
            }
        }
        return runs;
    }

    /**
     * Splits one row of cells into runs that lie over open water (or all of it
     * when free), caching the per-block check.
     */
    private static void span(ClientLevel level, Map<Long, Boolean> water, double cx, double cz,
                             int y, int j, int first, int last, List<float[]> runs, boolean free) {
        int bz = Mth.floor(cz + (j + 0.5f) * PX);
        int start = Integer.MIN_VALUE;
        // Running one index past `last` closes any run still open at the row's end.
        for (int i = first; i <= last + 1; i++) {
            boolean open = false;
            if (i <= last) {
                int bx = Mth.floor(cx + (i + 0.5f) * PX);
                // Cells in the same block share one cached open-water check.
                open = free || water.computeIfAbsent(BlockPos.asLong(bx, y, bz),
                        p -> openWater(level, new BlockPos(bx, y, bz)));
            }
            if (open && start == Integer.MIN_VALUE) start = i;
            if (!open && start != Integer.MIN_VALUE) {
                // The run holds its start x, exclusive end x and row z, all as offsets from the
                // centre.
                runs.add(new float[] { start * PX, i * PX, j * PX });
                start = Integer.MIN_VALUE;
            }
        }
    }
}
