/*
 * Simulates and draws rain puddles and lightning scorches on block tops, all held in static state
 * shared across calls. tick runs each client tick: it resets everything when the level changes or
 * the mod is off, ages scorches and emits their smoke, moves a wetness value toward the rain,
 * rescans puddle sites around the player, re-rasterises up to eight puddle shapes and spawns
 * ripples. blob turns a noisy circle into one-pixel-tall runs that both marks share. render
 * rebuilds the FlatBatch at most once per game time and draws it, and inPuddle tests points
 * against the current shapes.
 */
package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.Lightmap;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** Rain puddles and lightning scorch marks drawn as flat, pixel-snapped
 *  shapes on block tops. Puddles grow and shrink with a wetness level that
 *  follows the rain. */
public final class GroundMarks {
    /**
     * One texture pixel, a sixteenth of a block, which is the grid that runs and quads snap to.
     */
    private static final float PX = 1f / 16f;
    /**
     * scan covers a square of 49 by 49 columns centred on the player.
     */
    private static final int RADIUS = 24;
    /**
     * Scorch lifetime in game ticks.
     */
    private static final int SCORCH_LIFE = 1_200;

    /** A puddle centre: about 1% of columns, with a hashed radius */
    private record Site(BlockPos top, double cx, double cz, float maxR, int seed) {}

    /** The blob, re-rasterised only when its size step or neighbourhood key change */
    private record Shape(int step, int around, List<float[]> runs) {}

    /**
     * born is the game time of the strike, and runs are relative to the block corner of (cx, cz).
     */
    private record Scorch(BlockPos top, double cx, double cz, long born, List<float[]> runs) {}

    private static final List<Site> SITES = new ArrayList<>();
    private static final Map<BlockPos, Shape> SHAPES = new HashMap<>();
    private static final List<Scorch> SCORCHES = new ArrayList<>();
    /**
     * Compared each tick so that changing levels discards all marks.
     */
    private static ClientLevel lastLevel;
    private static final FlatBatch BATCH = new FlatBatch();
    /**
     * Starts below any game time so the first render always builds.
     */
    private static long builtAt = Long.MIN_VALUE;
    /**
     * Wetness from 0 to 1; it scales every puddle's radius.
     */
    private static float wet;
    /**
     * Player block column at the last scan, used to trigger a rescan after moving.
     */
    private static int scanX;
    private static int scanZ;

    private GroundMarks() {
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        // When the level is missing or changes, or the mod is off, every mark and the wetness are
        // dropped.
        if (level == null || player == null || level != lastLevel || !Tactile.config.enabled) {
            lastLevel = level;
            SITES.clear();
            SHAPES.clear();
            SCORCHES.clear();
            builtAt = Long.MIN_VALUE;
            wet = 0;
            return;
        }
        if (mc.isPaused()) {
            return;
        }
        // Scorch age is game time minus born, so ages are measured in game ticks.
        long now = level.getGameTime();
        RandomSource random = level.getRandom();
        SCORCHES.removeIf(s -> now - s.born > SCORCH_LIFE);
        for (Scorch s : SCORCHES) {
            smoke(level, s, now - s.born, random);
        }
        // Scorches are processed above, so they persist even where puddles are turned off or the
        // dimension has no sky light or has fixed time.
        if (!Tactile.config.sky.puddles
                || !level.dimensionType().hasSkyLight() || level.dimensionType().hasFixedTime()) {
            SITES.clear();
            SHAPES.clear();
            wet = 0;
            return;
        }
        float rain = level.getRainLevel(1);
        // fills slowly while it rains, dries out faster afterwards
        wet = rain > 0.3f ? Math.min(1, wet + rain / 2_400f) : Math.max(0, wet - 1f / 800);
        if (wet <= 0) {
            // Sites are kept while dry, and only their shapes are dropped.
            SHAPES.clear();
            return;
        }
        // Rescans every 60 ticks, whenever no sites exist, or when the player has moved more than
        // 4 blocks on either axis from the last scan centre.
        if (now % 60 == 0 || SITES.isEmpty() || Math.abs(player.getBlockX() - scanX) > 4
                || Math.abs(player.getBlockZ() - scanZ) > 4) {
            scan(level, player);
        }
        // wetness is quantised to 24 size steps; shapes are also rebuilt every 60 ticks
        int step = Math.round(wet * 24);
        int reshaped = 0;
        for (int i = 0; i < SITES.size(); i++) {
            Site s = SITES.get(i);
            // earlier collects sites listed before this one at the same top height and within 5
            // blocks on both axes, so list order decides which pool owns an overlap.
            List<Site> earlier = new ArrayList<>();
            // around mixes the 60-tick period with the tops of the earlier neighbours, so it
            // changes when the period rolls over or the neighbour set changes.
            int around = (int) (now / 60);
            for (int k = 0; k < i; k++) {
                Site t = SITES.get(k);
                if (t.top.getY() == s.top.getY() && !(Math.abs(t.cx - s.cx) > 2 * 2.5)
                        && !(Math.abs(t.cz - s.cz) > 2 * 2.5)) {
                    earlier.add(t);
                    around = around * 31 + t.top.hashCode();
                }
            }
            Shape shape = SHAPES.get(s.top);
            // Unchanged step and neighbourhood mean the cached runs are still valid.
            if (shape != null && shape.step == step && shape.around == around) {
                continue;
            }
            // at most 8 reshapes per tick
            float scale = step / 24f;
            SHAPES.put(s.top, new Shape(step, around,
                    blob(level, s.cx, s.cz, s.top.getY(), s.maxR * scale, s.seed, false, earlier, scale)));
            // Sites not reached keep their old shapes and are picked up on later ticks, because
            // their keys still differ.
            if (++reshaped >= 8) {
                break;
            }
        }
        if (rain > 0.3f && !SITES.isEmpty()) {
            // Three random tries per tick; sites without runs, or more than 16 blocks from the
            // player, are skipped.
            for (int i = 0; i < 3; i++) {
                Site s = SITES.get(random.nextInt(SITES.size()));
                Shape shape = SHAPES.get(s.top);
                if (shape == null || shape.runs.isEmpty()
                        || player.distanceToSqr(s.cx, s.top.getY(), s.cz) > 16 * 16) {
                    continue;
                }
                // raindrop rings inside the water
                float[] run = shape.runs.get(random.nextInt(shape.runs.size()));
                // Ripple x is random along the chosen run, z is the middle of its pixel row, and
                // the height sits just above the top face.
                WaterRipples.addFree((double) Mth.floor(s.cx) + run[0] + random.nextFloat() * (run[1] - run[0]),
                        s.top.getY() + 1.015, (double) Mth.floor(s.cz) + run[2] + PX / 2, now, 0.03f, 0.22f, 10, 0.5f);
            }
        }
    }

    private static void scan(ClientLevel level, Player player) {
        SITES.clear();
        int px = player.getBlockX();
        int pz = player.getBlockZ();
        scanX = px;
        scanZ = pz;
        for (int x = px - RADIUS; x <= px + RADIUS; x++) {
            for (int z = pz - RADIUS; z <= pz + RADIUS; z++) {
                int h = hash(x, z);
                // Keeps hashes whose low ten bits are 0 to 9, which is 10 of every 1024 columns.
                if ((h & 1023) > 9) {
                    continue;
                }
                // The motion-blocking heightmap gives the first free y, so minus one is the
                // topmost solid block.
                BlockPos top = new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z) - 1, z);
                // Skips columns more than 12 blocks above or below the player, or whose top cannot
                // hold water.
                if (Math.abs(top.getY() - player.getY()) > 12 || !holds(level, top)) {
                    continue;
                }
                // only where it rains, not snows
                if (level.getBiome(top).value().getPrecipitationAt(top.above(), level.getSeaLevel()) != Biome.Precipitation.RAIN) {
                    continue;
                }
                // radius 0.6 to 1.6 blocks, taken from the hash
                float maxR = 0.6f + ((h >>> 10) & 15) / 15f;
                // The centre sits mid-column, and the seed comes from the bits above the radius
                // bits.
                SITES.add(new Site(top, x + 0.5, z + 0.5, maxR, h >>> 14));
            }
        }
        // Drops cached shapes whose top is no longer a site.
        SHAPES.keySet().removeIf(pos -> SITES.stream().noneMatch(s -> s.top.equals(pos)));
    }

    private static boolean holds(ClientLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Loose, leafy, icy and snowy blocks are excluded before the geometric tests.
        if (state.is(BlockTags.SAND) || state.is(Blocks.GRAVEL) || state.is(BlockTags.LEAVES)
                || state.is(BlockTags.ICE) || state.is(BlockTags.SNOW)) {
            return false;
        }
        if (!state.isFaceSturdy(level, pos, Direction.UP) || !state.getFluidState().isEmpty()) {
            return false;
        }
        BlockPos above = pos.above();
        BlockState over = level.getBlockState(above);
        // The space above must be free of collision and fluid, so a block with anything resting on
        // it cannot hold a puddle.
        return over.getCollisionShape(level, above).isEmpty() && over.getFluidState().isEmpty();
    }

    /** True if this top-face point is under standing water */
    public static boolean inPuddle(double x, double y, double z) {
        // Cheap bounds first: within 3 blocks horizontally and within 0.3 of the top face at top +
        // 1.
        for (Site s : SITES) {
            if (Math.abs(s.cx - x) > 3.0 || Math.abs(s.cz - z) > 3.0
                    || Math.abs(s.top.getY() + 1 - y) > 0.3) {
                continue;
            }
            Shape shape = SHAPES.get(s.top);
            if (shape == null) {
                continue;
            }
            // Converts the point into the frame of the runs, which is offset from the site's block
            // corner.
            float px = (float) (x - Mth.floor(s.cx));
            float pz = (float) (z - Mth.floor(s.cz));
            for (float[] run : shape.runs) {
                // A run covers x from x0 up to but not including x1, and z from its row start to
                // one pixel beyond it.
                if (pz >= run[2] && pz < run[2] + PX && px >= run[0] && px < run[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Distance from the centre relative to the radius, plus noise; below 1 is inside */
    private static double reach(double x, double z, double cx, double cz, float r, int seed) {
        // Without noise, a point 0.5 from the centre with r = 1 scores 0.5; the noise term then
        // scaled by 0.3 pushes the edge in or out.
        return Math.sqrt((x - cx) * (x - cx) + (z - cz) * (z - cz)) / r
                + 0.3 * Tint.noise((float) x * 1.4f, (float) z * 1.4f, seed);
    }

    /** Pixel runs {x0, x1, z} covering a noisy blob, relative to the centre's
     *  block corner. Pixels already inside an earlier site are left out, so
     *  overlapping pools don't draw their shared area twice. */
    private static List<float[]> blob(ClientLevel level, double cx, double cz, int y, float r, int seed, boolean scorch,
                                      List<Site> taken, float k) {
        List<float[]> runs = new ArrayList<>();
        // A radius under one pixel gives no runs, which is also how a puddle at step 0 comes out
        // empty.
        if (r < PX) {
            return runs;
        }
        // Caches the ground test per block, so each block is queried once per blob.
        Map<Long, Boolean> ok = new HashMap<>();
        // margin beyond the radius for the noise
        int n = Mth.ceil(r * 16) + 2;
        int gx = Mth.floor(cx * 16);
        int gz = Mth.floor(cz * 16);
        // ox and oz are the block corner of the centre, in pixels, and serve as the origin the
        // runs are stored against.
        int ox = Mth.floor(cx) * 16;
        int oz = Mth.floor(cz) * 16;
        for (int j = -n; j <= n; j++) {
            double z = (gz + j + 0.5) / 16.0;
            int start = Integer.MIN_VALUE;
            // The extra column at n + 1 is never inside, so a run still open at the row's end gets
            // closed.
            for (int i = -n; i <= n + 1; i++) {
                double x = (gx + i + 0.5) / 16.0;
                boolean in = false;
                if (i <= n && reach(x, z, cx, cz, r, seed) < 1) {
                    boolean free = true;
                    for (Site other : taken) {
                        // A neighbour whose scaled radius is under a pixel claims nothing;
                        // scorches pass an empty list and k = 0.
                        if (other.maxR * k < PX || reach(x, z, other.cx, other.cz, other.maxR * k, other.seed) >= 1) {
                            continue;
                        }
                        free = false;
                        break;
                    }
                    if (free) {
                        int bx = Mth.floor(x);
                        int bz = Mth.floor(z);
                        in = ok.computeIfAbsent(BlockPos.asLong(bx, y, bz), key -> {
                            BlockPos pos = new BlockPos(bx, y, bz);
                            // scorch needs a sturdy top; puddles need ground that holds water
                            return scorch ? level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)
                                    : holds(level, pos);
                        });
                    }
                }
                if (in && start == Integer.MIN_VALUE) {
                    start = i;
                }
                if (!in && start != Integer.MIN_VALUE) {
                    // Run bounds are in blocks from the corner; for example, gx = ox, start = -3
                    // and i = 2 give x0 = -0.1875 and x1 = 0.125, where x1 is the first pixel
                    // outside.
                    runs.add(new float[] {(gx + start - ox) / 16f, (gx + i - ox) / 16f, (gz + j - oz) / 16f});
                    start = Integer.MIN_VALUE;
                }
            }
        }
        return runs;
    }

    /** Leaves a scorch mark where lightning struck */
    public static void lightning(ClientLevel level, Vec3 at) {
        if (!Tactile.config.enabled || !Tactile.config.sky.lightningScorch) {
            return;
        }
        BlockPos pos = BlockPos.containing(at);
        // look up to 4 blocks down for a sturdy top, passing through rods and empty space
        for (int i = 0; i < 4 && !level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP); i++) {
            BlockState state = level.getBlockState(pos);
            // A block with fluid or collision that is not a lightning rod and has no sturdy top
            // stops the search, and no scorch is made.
            if (!state.is(BlockTags.LIGHTNING_RODS)
                    && (!state.getFluidState().isEmpty() || !state.getCollisionShape(level, pos).isEmpty())) {
                return;
            }
            pos = pos.below();
        }
        RandomSource random = level.getRandom();
        // Radius 1.1 to 1.6 blocks with a random seed; the blob's own check still requires sturdy
        // tops.
        List<float[]> runs = blob(level, at.x, at.z, pos.getY(), 1.1f + random.nextFloat() * 0.5f,
                random.nextInt(1000), true, List.of(), 0);
        // Empty results are dropped, because smoke picks a random run and needs at least one.
        if (!runs.isEmpty()) {
            SCORCHES.add(new Scorch(pos, at.x, at.z, level.getGameTime(), runs));
        }
    }

    private static void smoke(ClientLevel level, Scorch s, long age, RandomSource random) {
        // the wisps tail off while the scorch stays on as a dark blotch
        if (age > 400 || random.nextFloat() > 0.35f) {
            return;
        }
        float[] run = s.runs.get(random.nextInt(s.runs.size()));
        double x = (double) Mth.floor(s.cx) + run[0] + random.nextFloat() * (run[1] - run[0]);
        double y = s.top.getY() + 1.05;
        double z = (double) Mth.floor(s.cz) + run[2];
        // Large smoke for the first 100 ticks, then normal smoke.
        level.addParticle(age < 100 ? ParticleTypes.LARGE_SMOKE : ParticleTypes.SMOKE, x, y, z, 0, 0.03, 0);
        // Sparks come only in the first 200 ticks, and then only 30% of the time.
        if (age < 200 && random.nextFloat() < 0.3f) {
            Spark.spawn(level, x, y, z, (random.nextDouble() - 0.5) * 0.03, 0.03 + random.nextDouble() * 0.03,
                    (random.nextDouble() - 0.5) * 0.03, 0xffe08a, 0xff4010, 0.03f, 14 + random.nextInt(12), -0.1f);
        }
    }

    /** Puddles and scorch marks on the top faces */
    public static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || (SITES.isEmpty() && SCORCHES.isEmpty())) {
            return;
        }
        // rebuild the quads at most once per game tick
        long now = level.getGameTime();
        // A new game time triggers a rebuild, so frames within one tick reuse the same batch.
        if (now != builtAt) {
            builtAt = now;
            build(level, camera.pos, now);
        }
        // Puddles and scorches share one batch and one render type.
        BATCH.draw(poseStack, submits, camera.pos, WaterRipples.RENDER_TYPE);
    }

    /** Rebuild every mark as quads around the camera */
    private static void build(ClientLevel level, Vec3 cam, long now) {
        BATCH.begin(cam);
        for (Site s : SITES) {
            Shape shape = SHAPES.get(s.top);
            // Skips puddles more than 48 blocks from the camera, comparing squared distances.
            if (shape == null || shape.runs.isEmpty() || cam.distanceToSqr(s.cx, s.top.getY(), s.cz) > 48 * 48) {
                continue;
            }
            // biome water colour, darkened by the light on the block
            int water = BiomeColors.getAverageWaterColor(level, s.top);
            float light = light(level, s.top) * 0.75f;
            // Fixed alpha 0x8c, with each channel scaled by light times 0.75; a channel of 200 at
            // full light becomes 150.
            int color = 0x8c000000 | (Math.round(((water >> 16) & 255) * light) << 16)
                    | (Math.round(((water >> 8) & 255) * light) << 8) | Math.round((water & 255) * light);
            // Puddles sit 0.008 above the face, and scorches sit 0.001 higher still.
            add(shape.runs, s.cx, s.top.getY() + 1.008, s.cz, color);
        }
        // scorches fade out in quarter steps over their last 400 ticks
        for (Scorch s : SCORCHES) {
            long age = now - s.born;
            // Example: age 1000 gives 200/400 = 0.5, which stays 0.5; age 1150 gives 0.125, which
            // rounds up to 0.25; age 1160 gives 0.1, which rounds to 0 and is skipped.
            float fade = Math.round(Math.min(1, (SCORCH_LIFE - age) / 400f) * 4) / 4f;
            if (fade <= 0) {
                continue;
            }
            float light = light(level, s.top);
            // Alpha is 0.8 × fade × 255, so 204 at full fade, with a dark base colour of 34, 27,
            // 22 scaled by light.
            int color = Math.round(0.8f * fade * 255) << 24
                    | (Math.round(34 * light) << 16) | (Math.round(27 * light) << 8) | Math.round(22 * light);
            add(s.runs, s.cx, s.top.getY() + 1.009, s.cz, color);
        }
    }

    /** Brightness of the block space above the top face */
    private static float light(ClientLevel level, BlockPos top) {
        // Uses the highest raw light in the space above the top face, mapped to brightness for
        // this dimension.
        return Lightmap.getBrightness(level.dimensionType(), level.getMaxLocalRawBrightness(top.above()));
    }

    private static void add(List<float[]> runs, double cx, double y, double cz, int color) {
        // runs are relative to the centre's block corner
        double bx = Mth.floor(cx);
        double bz = Mth.floor(cz);
        for (float[] run : runs) {
            // Each run becomes one rectangle a single pixel deep in z.
            BATCH.flat(bx + run[0], bz + run[2], bx + run[1], bz + run[2] + PX, y, color);
        }
    }

    private static int hash(int x, int z) {
        // Mixes the column coordinates into a non-negative int, so the same column always yields
        // the same site, radius and seed across scans.
        int h = x * 734287 + z * 912931 + 625341585;
        h = ((h ^ (h >>> 15)) * 739982445);
        h = ((h ^ (h >>> 12)) * 695872825);
        return (h ^ (h >>> 15)) & 0x7fffffff;
    }
}
