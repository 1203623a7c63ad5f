package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;
import com.jaltator.sounds.Sfx;
import com.jaltator.sounds.Soundscape;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Lightmap;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Foam lines lapping against sand and gravel shores. A periodic scan collects
 * open water faces next to a shore around the player; each face runs its own
 * phase of a shared wave cycle, and the nearest face at its peak plays a surf
 * sound.
 */
public final class Waves {
    private static final float PX = 1f / 16f;
    private static final int PERIOD = 100;
    private static final int RADIUS = 24;

    /** A beach face: the water block, the shore side, and where its surface sits. */
    private record Edge(BlockPos water, Direction shore, double surface, int offset) {}

    private static final List<Edge> EDGES = new ArrayList<>();
    private static ClientLevel lastLevel;
    private static long lastWash;

    private static final FlatBatch BATCH = new FlatBatch();
    private static long builtAt = Long.MIN_VALUE;

    private Waves() {}

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        var player = mc.player;
        if (level == null || player == null || level != lastLevel
            || !Tactile.config.enabled || !Tactile.config.ambience.beachWaves) {
            lastLevel = level;
            EDGES.clear();
            // Half of Long.MIN_VALUE so that now - lastWash cannot overflow, which lets the first
            // wash play.
            lastWash = Long.MIN_VALUE / 2;
            builtAt = Long.MIN_VALUE;
            return;
        }
        if (mc.isPaused()) return;

        long now = level.getGameTime();
        // A full rescan every 40 ticks, which is 2 seconds.
        if (now % 40 == 0) scan(level, player);

        // The wash sounds from the nearest face that is at the middle of its cycle.
        Edge nearest = null;
        // 256 is 16 squared, so only faces within 16 blocks play a sound.
        double best = 256;
        for (Edge e : EDGES) {
            // lap peaks at PERIOD / 2, so the sound matches the highest point of the foam.
            if ((now + e.offset) % PERIOD != PERIOD / 2) continue;
            double d = player.distanceToSqr(Vec3.atCenterOf(e.water));
            if (d < best) {
                best = d;
                nearest = e;
            }
        }
        // At most one wash per 30 ticks, however many faces peak together.
        if (nearest != null && now - lastWash > 30) {
            lastWash = now;
            Vec3 at = Vec3.atCenterOf(nearest.water);
            Sfx.play(level, at.x, at.y, at.z, Soundscape.SURF, SoundSource.AMBIENT,
                0.2f, 1.05f + level.getRandom().nextFloat() * 0.15f, false);
        }
    }

    /** Every open-water face beside a sand or gravel shore, around the player. */
    private static void scan(ClientLevel level, Player player) {
        EDGES.clear();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int px = player.getBlockX(), pz = player.getBlockZ();
        for (int x = px - RADIUS; x <= px + RADIUS; x++) {
            for (int z = pz - RADIUS; z <= pz + RADIUS; z++) {
                // The block just below the heightmap top. Columns more than 16 blocks above or
                // below the player are skipped.
                int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                if (Math.abs(y - player.getY()) > 16) continue;
                pos.set(x, y, z);
                if (!WaterRipples.openWater(level, pos)) continue;
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    BlockPos shore = pos.relative(d);
                    BlockState sand = level.getBlockState(shore);
                    if (!sand.is(BlockTags.SAND) && !sand.is(Blocks.GRAVEL)) continue;
                    if (!level.getBlockState(shore.above()).isAir()) continue;
                    // A wave needs room: water two blocks out from the shore,
                    // so a lone sand speck in the sea breaks nothing.
                    if (!level.getBlockState(pos.relative(d.getOpposite(), 2)).is(Blocks.WATER)) continue;
                    Holder<Biome> biome = level.getBiome(pos);
                    if (!biome.is(BiomeTags.IS_OCEAN) && !biome.is(BiomeTags.IS_BEACH) && !biome.is(BiomeTags.IS_RIVER)) continue;
                    double surface = y + level.getFluidState(pos).getHeight(level, pos);
                    // Where a face sits in its cycle follows smooth noise along the coast.
                    int offset = Math.round((Tint.noise(x / 24f, z / 24f, 11) + 1f) * 30f);
                    // pos is mutable and reused, so a copy is stored.
                    EDGES.add(new Edge(pos.immutable(), d, surface, offset));
                    // Caps the scan at 400 faces.
                    if (EDGES.size() >= 400) return;
                }
            }
        }
    }

    public static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null || EDGES.isEmpty()) return;
        long now = level.getGameTime();
        // Foam moves every tick, so it is rebuilt once per game tick.
        if (now != builtAt) {
            builtAt = now;
            build(level, camera.pos, now);
        }
        BATCH.draw(poseStack, submits, camera.pos, WaterRipples.RENDER_TYPE);
    }

    /**
     * Two foam lines per face within 40 blocks: a leading one and a fainter one
     * behind it, both moving in and out with the lap of the wave.
     */
    private static void build(ClientLevel level, Vec3 cam, long now) {
        BATCH.begin(cam);
        for (Edge e : EDGES) {
            // 1600 is 40 squared.
            if (Vec3.atCenterOf(e.water).distanceToSqr(cam) > 1600.0) continue;
            long t = now + e.offset;
            float lap = 0.5f - 0.5f * Mth.cos(t % PERIOD / (float) PERIOD * 6.2831855f);
            // lap runs from 0 to 1, so the leading edge moves from 4 pixels out on the water to 1
            // pixel onto the shore.
            int front = Math.round(-4 + lap * 5);
            // Quarter steps: lap 0 gives 0.5 and lap 1 gives 1.0.
            float alpha = Math.round((0.55f + 0.35f * lap) * 4f) / 4f;
            long wave = t / PERIOD;
            float light = Lightmap.getBrightness(level.dimensionType(), level.getMaxLocalRawBrightness(e.water.above()));
            line(e, front - 2, front, alpha, wave, light);
            // The trailing line is offset by 7 waves so its gaps differ from those of the leading
            // line.
            line(e, front - 5, front - 4, alpha * 0.5f, wave + 7, light);
        }
    }

    /** One stepped line: a band on the water surface, a band up on the shore. */
    private static void line(Edge e, int from, int to, float alpha, long wave, float light) {
        int color = (Math.round(alpha * 255) << 24)
            | (Math.round(236 * light) << 16) | (Math.round(244 * light) << 8) | Math.round(250 * light);
        int start = -1;
        // i = 16 counts as off, which closes a run that reaches the far end of the face.
        for (int i = 0; i <= 16; i++) {
            boolean on = i < 16 && foam(e.water, i, wave);
            if (on && start < 0) start = i;
            if (!on && start >= 0) {
                float r0 = start * PX - 0.5f, r1 = i * PX - 0.5f;
                // Negative offsets lie over the water at surface height; positive ones lie on the
                // shore top. A line crossing 0 is split in two.
                if (from < 0) band(e, from, Math.min(to, 0), e.surface + 0.012, r0, r1, color);
                if (to > 0) band(e, Math.max(from, 0), to, e.water.getY() + 1.01, r0, r1, color);
                start = -1;
            }
        }
    }

    /** A strip along the shore face, measured from the water/shore boundary. */
    private static void band(Edge e, int from, int to, double y, float r0, float r1, int color) {
        int dx = e.shore.getStepX(), dz = e.shore.getStepZ();
        int step = dx + dz;
        // step is +1 or -1, so positive offsets always point toward the shore. Sorting keeps a
        // below b.
        float a = Math.min(from * step, to * step) * PX;
        float b = Math.max(from * step, to * step) * PX;
        // The centre of the shared face between the water block and the shore block.
        double cx = e.water.getX() + 0.5 + dx * 0.5, cz = e.water.getZ() + 0.5 + dz * 0.5;
        if (dx != 0) BATCH.flat(cx + a, cz + r0, cx + b, cz + r1, y, color);
        else BATCH.flat(cx + r0, cz + a, cx + r1, cz + b, y, color);
    }

    /** A hashed mask: which sixteenths of the face carry foam, varying per wave. */
    private static boolean foam(BlockPos pos, int i, long wave) {
        // The cast to int keeps the low 32 bits before mixing.
        int h = (int) (pos.asLong() * 31L + i * 7919L + wave * 104729L);
        h = (h ^ (h >>> 13)) * 1274126177;
        // Two hash bits, so on average three cells in four carry foam.
        return ((h >>> 16) & 3) != 0;
    }
}
