/*
 * Leaves footprint quads on snow, sand, red sand and mud, and fading wet prints on sturdy ground
 * after a puddle, for living entities near the client player. tick() keeps a Tracker per entity,
 * adds up horizontal distance, and each time a stride's worth has been walked it lets step() and
 * place() turn a stance of foot rects into a Print stored in a capped deque. Prints expire by age,
 * by a disabled setting or by a changed block, and the whole store is cleared when the level
 * changes or goes away. render() rebuilds one shared FlatBatch from the stored prints only when
 * the game time or print count differs from the last build, then draws it every call. All state is
 * static, so prints exist only while tick() keeps running.
 */
package com.jaltator.footprints;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;
import com.jaltator.TactileConfig;
import com.jaltator.effects.FlatBatch;
import com.jaltator.effects.GroundMarks;
import com.jaltator.effects.IceCrack;
import com.jaltator.sounds.Sfx;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Lightmap;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Footprints left by players and mobs on snow, sand, red sand and mud, plus wet prints on
 * solid ground after stepping through a puddle.  Each print is a patch of flat quads lying on
 * the top of the block (measured from its shape), batched through {@link FlatBatch} into a
 * single draw.  Every rect is drawn either as a lighter rim or as a darker deep part.
 *
 * Known mobs carry a hand-tuned stance: foot shape, gait, stride and spacing.  Unknown mobs
 * synthesise a stance from their bounding box, so modded mobs print too.
 */
public final class Footprints {

    /**
     * Converts the pixel units of stance rects to blocks: a rect 4 px wide becomes 0.25 block at
     * scale 1.
     */
    private static final float PX = 1 / 16f;

    /** Lift off the surface to avoid z-fighting. */
    private static final float LIFT = 1 / 64f;
    /**
     * Base alphas for rim and deep rects; build() multiplies them by fade and print strength, so a
     * fresh full-strength deep rect gets round(0.50 * 255) = 128.
     */
    private static final float RIM_ALPHA = 0.32f;
    private static final float DEEP_ALPHA = 0.50f;

    /**
     * TRACK_RADIUS grows the player's box on every side for the entity query. DRAW_DISTANCE_SQ is
     * compared with the squared horizontal distance from the camera, which avoids a square root.
     */
    private static final double TRACK_RADIUS = 32;
    private static final double DRAW_DISTANCE_SQ = 48.0 * 48.0;
    /**
     * place() removes prints from the front before adding one, so the deque never holds more than
     * this many.
     */
    private static final int MAX_PRINTS = 800;
    /** Strides of wet prints left after stepping out of a puddle. */
    private static final int WET_STRIDES = 8;

    /**
     * Each surface carries a print colour as 0-255 channels, later scaled by light in color(), and
     * a lifetime in game ticks compared against now minus born.
     */
    private enum Surface {
        SNOW(70, 95, 130, 1200),       // shadowed blue-grey
        SAND(110, 85, 40, 600),        // warm shadow
        RED_SAND(95, 40, 12, 600),
        MUD(15, 10, 10, 1800),         // mud keeps its prints long
        WET(16, 22, 30, 120);          // wet prints on solid ground

        final int r, g, b, life;

        Surface(int r, int g, int b, int life) {
            this.r = r;
            this.g = g;
            this.b = b;
            this.life = life;
        }
    }

    /** A foot rect in pixels relative to the stance centre: x across, z along the walking direction. */
    private record Rect(float x0, float z0, float x1, float z1, boolean deep) {}

    /** How the feet of a stance are placed each stride. */
    private enum Gait { BIPED, QUAD, HOP, SPIDER }

    /**
     * Scale multiplies only the foot rect sizes; stride, side and body are scaled by the baby
     * factor alone.
     */
    private record Def(Rect[] foot, Gait gait, float stride, float side, float body,
                       float scale) {}

    /**
     * A plain white texture, so the tint of each quad comes from the colour built in color().
     */
    private static final RenderType RENDER_TYPE =
            RenderTypes.entityShadow(Identifier.fromNamespaceAndPath("tactile", "textures/misc/white.png"));

    /**
     * Corners holds 8 floats per quad, x/z pairs relative to the X and Z of surfacePos, with one
     * deep flag per quad. Top is the world Y of the surface, and strength scales alpha: 1 for
     * normal surfaces, the wet fraction for WET.
     */
    private record Print(
            BlockPos surfacePos, Surface surface, float top,
            long born, float[] corners, boolean[] deep,
            float strength
    ) {}

    /**
     * Shared between build(), which refills it, and render(), which draws it on every call even
     * when no rebuild happened.
     */
    private static final FlatBatch BATCH = new FlatBatch();

    /** The buffer is rebuilt when the game time or the print count changes. */
    private static long builtAt = Long.MIN_VALUE;
    /**
     * Paired with builtAt to decide whether render() must rebuild. lastLevel lets tick() spot a
     * level swap.
     */
    private static int builtCount;
    private static ClientLevel lastLevel;

    /**
     * Holds per-entity walking state. Last position gives the movement since the previous tick()
     * call, walked collects distance toward the next plant, flip alternates sides, and wet counts
     * the remaining wet strides.
     */
    private static final class Tracker {
        double lastX, lastZ;
        double walked;
        boolean flip;
        int wet;
    }

    /**
     * Oldest prints sit at the front. TRACKERS is weak-keyed, so entities no longer referenced
     * elsewhere lose their tracker. DEFS is filled once by the static block.
     */
    private static final Deque<Print> PRINTS = new ArrayDeque<>();
    private static final Map<LivingEntity, Tracker> TRACKERS = new WeakHashMap<>();
    private static final Map<EntityType<?>, Def> DEFS = new HashMap<>();

    private Footprints() {}

    // ------------------------------------------------------------------
    // Stance definitions.  Feet are rects in pixels relative to the
    // stance centre; `d(...)` marks a deep (darker) rect.
    // `stride` is how far the entity walks between plants in blocks,
    // `side` the foot-to-centreline offset, `body` the longitudinal
    // distance between front and rear feet, `scale` a size multiplier.
    // ------------------------------------------------------------------

    private static Rect r(float x0, float z0, float x1, float z1) {return new Rect(x0, z0, x1, z1, false);}

    /**
     * Both helpers pass coordinates through unchanged; only the deep flag differs.
     */
    private static Rect d(float x0, float z0, float x1, float z1) {return new Rect(x0, z0, x1, z1, true);}

    /** Evenly spaced toes in a row from -spread to spread. */
    private static Rect[] toes(int n, float z, float arc, float size) {
        // Spaces n toe rects evenly from -arc to +arc across. For example, toes(4, 2.6, 1.4, 0.8)
        // centres them at -1.4, -0.467, 0.467 and 1.4, each 0.8 wide and spanning z 2.6 to 3.4.
        // With n == 1 the toe is centred at 0, which avoids dividing by zero.
        Rect[] out = new Rect[n];
        for (int i = 0; i < n; i++) {
            float ox = n == 1 ? 0 : -arc + 2 * arc * i / (n - 1);
            out[i] = r(ox - size / 2, z, ox + size / 2, z + size);
        }
        return out;
    }

    /** Compose a stance: single rects and rect groups flatten into one array. */
    private static Rect[] shape(Object... parts) {
        // Anything other than a Rect is cast to Rect[], so any other argument type throws
        // ClassCastException.
        List<Rect> out = new ArrayList<>();
        for (Object p : parts) {
            if (p instanceof Rect rect) out.add(rect);
            else for (Rect foot : (Rect[]) p) out.add(foot);
        }
        return out.toArray(new Rect[0]);
    }

    /**
     * Registering the same type again replaces its earlier stance.
     */
    private static void def(EntityType<?> type, Gait gait, float stride, float side,
                            float body, float scale, Object... parts) {
        DEFS.put(type, new Def(shape(parts), gait, stride, side, body, scale));
    }

    static {
        // Short aliases for the gaits used in the rows below.
        final var B = Gait.BIPED;
        final var Q = Gait.QUAD;
        final var H = Gait.HOP;
        final var S = Gait.SPIDER;

        // -- Bipeds. --
        def(EntityTypes.PLAYER,           B, 0.85f, 0.13f, 0, 1, r(-2, -1, 2, 3.5f), d(-1.2f, 0, 1.2f, 2.8f), r(-1.5f, -4, 1.5f, -2));
        def(EntityTypes.MANNEQUIN,        B, 0.85f, 0.13f, 0, 1, r(-2, -4, 2, 3.5f));
        def(EntityTypes.VILLAGER,         B, 0.70f, 0.12f, 0, 1, r(-1.5f, -3, 1.5f, 3), d(-1, -2, 1, 2));
        def(EntityTypes.WANDERING_TRADER, B, 0.75f, 0.12f, 0, 1, r(-1.5f, -3, -1, 3), r(1, -3, 1.5f, 3),
                r(-1, 2.5f, 1, 3), r(-1, -3, 1, -2.5f), d(-1, 0, 1, 0.5f));
        def(EntityTypes.WITCH,            B, 0.70f, 0.12f, 0, 1, r(-1.25f, -3, 1.25f, 2), r(-0.75f, 2, 0.75f, 3.5f), d(-0.25f, 3.5f, 0.25f, 4.5f));
        def(EntityTypes.PILLAGER,         B, 0.80f, 0.13f, 0, 1, r(-1.75f, -3.5f, 1.75f, 3), d(-1.75f, -2, 1.75f, -1.5f), d(-1.75f, 0, 1.75f, 0.5f), d(-1.75f, 2, 1.75f, 2.5f));
        def(EntityTypes.VINDICATOR,       B, 0.80f, 0.14f, 0, 1, r(-2, -3.5f, 2, 3.5f), d(-1.5f, -1, 1.5f, 3));
        def(EntityTypes.EVOKER,           B, 0.75f, 0.12f, 0, 1, r(-1, -3.5f, 1, 3.5f));
        def(EntityTypes.ILLUSIONER,       B, 0.75f, 0.12f, 0, 1, r(-1, -3.5f, 1, 0.5f), r(-1, 1.5f, 1, 3.5f));
        def(EntityTypes.ZOMBIE,           B, 0.80f, 0.13f, 0, 1, r(-1.5f, -3.5f, 1.5f, 2), toes(4, 2.6f, 1.4f, 0.8f));
        def(EntityTypes.ZOMBIE_VILLAGER,  B, 0.75f, 0.12f, 0, 1, r(-2, -3.5f, 2, 2), toes(3, 2.6f, 1.4f, 1.0f));
        def(EntityTypes.HUSK,             B, 0.80f, 0.13f, 0, 1, r(-1.5f, -4.5f, 1.5f, 2), toes(4, 2.6f, 1.4f, 0.8f), d(-0.3f, -7, 0.3f, -4.5f));
        def(EntityTypes.DROWNED,          B, 0.80f, 0.13f, 0, 1, r(-1.5f, -3.5f, 1.5f, 2), d(-2, 2, 2, 2.8f), toes(4, 2.8f, 1.6f, 0.7f));
        // Reuses the zombie foot at scale 6, with a 4.5-block stride and feet 0.8 blocks off the
        // centreline.
        def(EntityTypes.GIANT,            B, 4.50f, 0.80f, 0, 6, r(-1.5f, -3.5f, 1.5f, 2), toes(4, 2.6f, 1.4f, 0.8f));
        def(EntityTypes.SKELETON,         B, 0.80f, 0.13f, 0, 1, r(-1, -3.5f, -0.5f, 2), r(0.5f, -3.5f, 1, 2), r(-0.75f, -4.5f, 0.75f, -3.5f), toes(3, 2.4f, 1.0f, 0.6f));
        def(EntityTypes.STRAY,            B, 0.80f, 0.13f, 0, 1, r(-1, -3.5f, -0.5f, 2), r(0.5f, -3.5f, 1, 2), d(-1, -0.5f, 1, 0), toes(4, 2.4f, 1.2f, 0.5f));
        def(EntityTypes.BOGGED,           B, 0.80f, 0.13f, 0, 1, r(-1, -3.5f, -0.5f, 2), r(0.5f, -3.5f, 1, 2), d(1.4f, -1.2f, 2.1f, -0.5f), toes(3, 2.4f, 1.0f, 0.6f));
        def(EntityTypes.PARCHED,          B, 0.80f, 0.13f, 0, 1, r(-0.75f, -5.5f, -0.25f, 2), r(0.25f, -3.5f, 0.75f, 2), toes(3, 2.4f, 1.0f, 0.5f));
        def(EntityTypes.WITHER_SKELETON,  B, 1.00f, 0.17f, 0, 1.3f, r(-1, -3.5f, -0.5f, 2), r(0.5f, -3.5f, 1, 2), d(-0.75f, -4.5f, 0.75f, -3.5f), toes(3, 2.4f, 1.1f, 0.6f), toes(3, 3.4f, 1.1f, 0.4f));
        def(EntityTypes.ENDERMAN,         B, 1.10f, 0.12f, 0, 1, r(-0.75f, -4, 0.75f, 4), d(-0.35f, -1, 0.35f, 3));
        def(EntityTypes.PIGLIN,           B, 0.80f, 0.13f, 0, 1, r(-1.75f, -2, -0.25f, 2), r(0.25f, -2, 1.75f, 2));
        def(EntityTypes.PIGLIN_BRUTE,     B, 0.90f, 0.15f, 0, 1.25f, r(-1.75f, -2, -0.25f, 2), r(0.25f, -2, 1.75f, 2), d(-1.25f, -1, -0.75f, 1), d(0.75f, -1, 1.25f, 1));
        def(EntityTypes.ZOMBIFIED_PIGLIN, B, 0.80f, 0.13f, 0, 1, r(-1.75f, -2, -0.25f, 2), r(0.25f, -2, 1.75f, 2), d(-0.25f, -5, 0.25f, -2));
        def(EntityTypes.IRON_GOLEM,       B, 1.30f, 0.30f, 0, 1, r(-3, -3, 3, 3), d(-2, -2, 2, 1.5f), d(-3, 2.2f, -2, 3), d(2, 2.2f, 3, 3));
        def(EntityTypes.COPPER_GOLEM,     B, 0.50f, 0.10f, 0, 1, r(-1.5f, -1, 1.5f, 1.5f), d(-0.5f, -0.5f, 0.5f, 1));
        def(EntityTypes.CREAKING,         B, 1.00f, 0.16f, 0, 1, r(-0.3f, -2, 0.3f, 3), r(-2, 0, -1.4f, 3), r(1.4f, 0, 2, 3), d(-2, -0.5f, 2, 0.2f));
        def(EntityTypes.WARDEN,           B, 1.50f, 0.35f, 0, 1, r(-4, -4, 4, 2.5f), d(-3, -3, 3, 1.5f), toes(3, 3, 3, 1.2f));

        // -- Quadrupeds: front and rear feet, diagonally paired. --
        def(EntityTypes.COW,          Q, 1.00f, 0.20f, 0.70f, 1, r(-2, -1.5f, -0.3f, 1.5f), r(0.3f, -1.5f, 2, 1.5f));
        def(EntityTypes.MOOSHROOM,    Q, 1.00f, 0.20f, 0.70f, 1, r(-2, -1.5f, -0.3f, 1.5f), r(0.3f, -1.5f, 2, 1.5f), d(-1.5f, -0.5f, -0.8f, 0.5f), d(0.8f, -0.5f, 1.5f, 0.5f));
        def(EntityTypes.PIG,          Q, 0.75f, 0.17f, 0.50f, 0.75f, r(-1.5f, -1, -0.25f, 1.2f), r(0.25f, -1, 1.5f, 1.2f));
        def(EntityTypes.SHEEP,        Q, 0.85f, 0.17f, 0.60f, 0.90f, r(-1.25f, -1.5f, -0.2f, 1), r(0.2f, -1.5f, 1.25f, 1), r(-1, 1, -0.5f, 1.8f), r(0.5f, 1, 1, 1.8f));
        def(EntityTypes.GOAT,         Q, 0.90f, 0.17f, 0.60f, 0.90f, r(-1.5f, -1.5f, -0.3f, 2), r(0.3f, -1.5f, 1.5f, 2), d(-1.5f, -2, 1.5f, -1.5f));
        def(EntityTypes.HORSE,        Q, 1.60f, 0.22f, 1.00f, 1, r(-2, -2, -1.2f, 2), r(1.2f, -2, 2, 2), r(-1.2f, 1.2f, 1.2f, 2), d(-0.5f, -1, 0.5f, 0.8f));
        def(EntityTypes.DONKEY,       Q, 1.30f, 0.20f, 0.90f, 0.85f, r(-1.6f, -2, -1, 2), r(1, -2, 1.6f, 2), r(-1, 1.4f, 1, 2));
        def(EntityTypes.MULE,         Q, 1.40f, 0.21f, 0.95f, 0.90f, r(-2, -2, -1, 2), r(1, -2, 2, 2), r(-1, 1.2f, 1, 2), d(-0.4f, -1, 0.4f, 0.5f));
        def(EntityTypes.SKELETON_HORSE, Q, 1.60f, 0.22f, 1.00f, 1, r(-2, -2, -1.5f, 2), r(1.5f, -2, 2, 2), r(-1.5f, 1.5f, 1.5f, 2));
        def(EntityTypes.ZOMBIE_HORSE, Q, 1.60f, 0.22f, 1.00f, 1, r(-2, -2, -1.2f, 2), r(1.2f, -2, 2, 0.5f), r(-1.2f, 1.2f, 0.4f, 2), d(-0.5f, -1, 0.5f, 0.8f));
        def(EntityTypes.CAMEL,        Q, 1.80f, 0.30f, 1.20f, 1, r(-3, -2, -0.3f, 2.5f), r(0.3f, -2, 3, 2.5f), d(-2, -1, -1, 1.5f), d(1, -1, 2, 1.5f));
        def(EntityTypes.CAMEL_HUSK,   Q, 1.80f, 0.30f, 1.20f, 1, r(-3, -2, -0.3f, 1), r(0.3f, -2, 3, 2.5f), r(-3, 1.8f, -1.5f, 2.5f), d(1, -1, 2, 1.5f));
        def(EntityTypes.LLAMA,        Q, 1.10f, 0.20f, 0.80f, 1, r(-1.5f, -1.5f, -0.25f, 2), r(0.25f, -1.5f, 1.5f, 2), d(-1.25f, 2, -0.5f, 2.6f), d(0.5f, 2, 1.25f, 2.6f));
        def(EntityTypes.TRADER_LLAMA, Q, 1.10f, 0.20f, 0.80f, 1, r(-1.5f, -1.5f, -0.25f, 2), r(0.25f, -1.5f, 1.5f, 2), d(-1.25f, 2, -0.5f, 2.6f), d(0.5f, 2, 1.25f, 2.6f), d(-1, -2.2f, 1, -1.6f));
        def(EntityTypes.HOGLIN,       Q, 1.20f, 0.30f, 0.90f, 1, r(-2.5f, -2, -0.3f, 2), r(0.3f, -2, 2.5f, 2), r(-2.5f, -3, -1.8f, -2.4f), r(1.8f, -3, 2.5f, -2.4f));
        def(EntityTypes.ZOGLIN,       Q, 1.20f, 0.30f, 0.90f, 1.10f, r(-2.5f, -2, -0.3f, 2), r(0.3f, -2, 2.5f, 2), d(-1.6f, -1, -1, 1), d(1, -1, 1.6f, 1));
        def(EntityTypes.RAVAGER,      Q, 2.00f, 0.50f, 1.60f, 1, r(-4, -3, 4, 1), d(-3, -2, 3, 0.4f), toes(3, 2.0f, 3, 1.4f));
        def(EntityTypes.SNIFFER,      Q, 1.80f, 0.55f, 1.50f, 1, r(-3.5f, -3, 3.5f, 1.5f), d(-2.5f, -2, 2.5f, 0.8f), toes(4, 2.2f, 3.0f, 1.1f));
        def(EntityTypes.POLAR_BEAR,   Q, 1.20f, 0.35f, 1.00f, 1, r(-2.5f, -2.5f, 2.5f, 1), d(-1.6f, -1.8f, 1.6f, 0.3f), toes(5, 1.6f, 2.4f, 0.9f));
        def(EntityTypes.PANDA,        Q, 1.10f, 0.40f, 0.90f, 1, r(-2.5f, -2, 2.5f, 1.5f), d(-1.5f, -1, 1.5f, 0.8f), toes(5, 2.2f, 2.2f, 0.8f));
        def(EntityTypes.WOLF,         Q, 0.80f, 0.14f, 0.60f, 1, r(-1.25f, -1.5f, 1.25f, 0.5f), toes(4, 1, 1.5f, 0.75f), d(-0.4f, -1, 0.4f, 0));
        def(EntityTypes.FOX,          Q, 0.70f, 0.11f, 0.45f, 1, r(-0.9f, -1.5f, 0.9f, 0.3f), toes(4, 0.9f, 1.1f, 0.6f));
        def(EntityTypes.CAT,          Q, 0.55f, 0.10f, 0.40f, 1, r(-1, -1, 1, 0.5f), toes(4, 1, 1.3f, 0.6f));
        def(EntityTypes.OCELOT,       Q, 0.60f, 0.11f, 0.45f, 1.15f, r(-1, -1, 1, 0.5f), toes(4, 1, 1.3f, 0.6f), d(-0.5f, -0.8f, 0.5f, 0));
        def(EntityTypes.ARMADILLO,    Q, 0.45f, 0.14f, 0.30f, 1, r(-1, -1, 1, 0), r(-1, 0, -0.6f, 1.2f), r(-0.2f, 0, 0.2f, 1.4f), r(0.6f, 0, 1, 1.2f));
        def(EntityTypes.AXOLOTL,      Q, 0.45f, 0.14f, 0.35f, 1, r(-0.6f, -0.6f, 0.6f, 0.4f), toes(4, 0.6f, 0.9f, 0.4f));
        def(EntityTypes.TURTLE,       Q, 0.50f, 0.35f, 0.40f, 1, r(-2, -0.5f, 2, 0.5f), r(-2.5f, 0.5f, -1.5f, 1), r(1.5f, 0.5f, 2.5f, 1));
        def(EntityTypes.CREEPER,      Q, 0.60f, 0.13f, 0.30f, 1, r(-2, -2, 2, 2), d(-1, -1, 1, 1));

        // -- Birds. --
        def(EntityTypes.CHICKEN,      B, 0.35f, 0.06f, 0, 1, r(-0.25f, -1.5f, 0.25f, 2), r(-1.5f, 0.5f, -1, 1.8f), r(1, 0.5f, 1.5f, 1.8f), r(-1.5f, 0, 1.5f, 0.5f));
        def(EntityTypes.PARROT,       B, 0.25f, 0.05f, 0, 1, r(-0.8f, 0, -0.4f, 1.5f), r(0.4f, 0, 0.8f, 1.5f), r(-0.8f, -1.5f, -0.4f, 0), r(0.4f, -1.5f, 0.8f, 0));

        // -- Hoppers: both feet land together. --
        def(EntityTypes.RABBIT,       H, 0.90f, 0.10f, 0, 1, r(-0.75f, -2.5f, 0.75f, 1.5f), toes(3, 1.5f, 0.5f, 0.5f));
        def(EntityTypes.FROG,         H, 0.90f, 0.14f, 0, 1, r(-0.3f, 0, 0.3f, 2), r(-1.8f, 0, -1.2f, 1.6f), r(1.2f, 0, 1.8f, 1.6f), d(-1.6f, 0, 1.6f, 0.6f));

        // -- Spiders: four pairs of legs. --
        def(EntityTypes.SPIDER,       S, 1.00f, 0.55f, 0.80f, 1, r(-0.6f, -0.6f, 0.6f, 0.6f));
        def(EntityTypes.CAVE_SPIDER,  S, 0.70f, 0.35f, 0.50f, 1, r(-0.4f, -0.4f, 0.4f, 0.4f));

        // -- Small crawlers. --
        def(EntityTypes.SILVERFISH,   B, 0.25f, 0, 0, 1, r(-0.3f, -1.5f, 0.3f, 1.5f));
        def(EntityTypes.ENDERMITE,    B, 0.25f, 0, 0, 1, r(-0.8f, -0.3f, -0.3f, 0.3f), r(0.3f, -0.3f, 0.8f, 0.3f));
    }

    /** Anything unknown synthesises a stance from its box - modded mobs print too. */
    private static Def defFor(LivingEntity e) {
        // Known types return their fixed stance. Unknown types get a new Def built from the
        // bounding box on every call.
        Def def = DEFS.get(e.getType());
        if (def != null) return def;
        float w = e.getBbWidth(), h = e.getBbHeight();
        // Example: a 0.6-wide, 1.8-tall box takes this biped branch.
        if (h >= 1.4f && w <= 0.8f) {
            // tall narrow box: a single biped foot
            return new Def(shape(r(-1.5f, -3, 1.5f, 3)), Gait.BIPED, 0.80f, 0.13f, 0, 1);
        }
        // Example: a 1.4-wide box gives scale min(3, 2) = 2, stride 0.4 + 0.84 = 1.24, side 0.35
        // and body 0.84. Widths below 0.42 clamp the scale to 0.6.
        float scale = Math.max(0.6f, Math.min(3f, w / 0.7f));
        return new Def(shape(r(-1, -1, 1, 0.5f), toes(3, 1, 1, 0.6f)), Gait.QUAD, 0.4f + 0.6f * w, 0.25f * w, 0.6f * w, scale);
    }

    /** Vanilla mobs without a stance don't leave prints; modded mobs always do. */
    private static boolean leavesPrints(LivingEntity e) {
        // Any type registered in the minecraft namespace without a DEFS entry returns false; types
        // from every other namespace return true.
        return DEFS.containsKey(e.getType()) || !"minecraft".equals(EntityType.getKey(e.getType()).getNamespace());
    }

    /**
     * The master enabled switch gates every surface. WET follows the sky puddle setting, not a
     * footprint setting.
     */
    private static boolean on(Surface s) {
        TactileConfig.Footprints f = Tactile.config.footprints;
        if (!Tactile.config.enabled) return false;
        return switch (s) {
            case SNOW -> f.snow;
            case SAND, RED_SAND -> f.sand;
            case MUD -> f.mud;
            case WET -> Tactile.config.sky.puddles;
        };
    }

    // ------------------------------------------------------------------
    // Tracking
    // ------------------------------------------------------------------

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        // Without a level or player, tracking state is dropped.
        if (level == null || mc.player == null) {
            lastLevel = level;
            PRINTS.clear();
            TRACKERS.clear();
            return;
        }
        // Stored block positions and trackers belong to the old level, so both are cleared.
        if (level != lastLevel) {
            lastLevel = level;
            PRINTS.clear();
            TRACKERS.clear();
        }
        if (mc.isPaused()) return;
        long now = level.getGameTime();

        // Expire prints past their lifetime, whose surface is disabled, or whose block changed.
        PRINTS.removeIf(p -> !on(p.surface)
                || now - p.born > p.surface.life
                || (p.surface == Surface.WET
                    ? level.getBlockState(p.surfacePos).isAir()
                    : surfaceOf(level.getBlockState(p.surfacePos)) != p.surface));

        // The expiry above still runs when the master switch is off, and since on() then returns
        // false for every surface, it empties PRINTS.
        if (!Tactile.config.enabled) return;
        // Only entities within 32 blocks of the player's box, minus spectators and those
        // Tactile.hidden reports, are tracked.
        AABB area = mc.player.getBoundingBox().inflate(TRACK_RADIUS);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, area,
                candidate -> !candidate.isSpectator() && !Tactile.hidden(candidate))) {
            boolean isPlayer = e.getType() == EntityTypes.PLAYER;
            // The expression reads as (not a player and mob prints off) or no prints for this
            // type. Players always pass, because PLAYER is in DEFS.
            if (!isPlayer && !Tactile.config.footprints.mobs
                    || !leavesPrints(e)) continue;
            // A new tracker starts at the current position, so its first movement is zero and is
            // skipped by the check below.
            Tracker t = TRACKERS.computeIfAbsent(e, x -> {
                Tracker tr = new Tracker();
                tr.lastX = e.getX();
                tr.lastZ = e.getZ();
                return tr;
            });
            // The last position is updated before the ground and movement checks. Motion while
            // airborne, swimming or riding is therefore never counted later.
            double dx = e.getX() - t.lastX, dz = e.getZ() - t.lastZ;
            t.lastX = e.getX();
            t.lastZ = e.getZ();
            double moved = Math.hypot(dx, dz);
            // A jump over 2 blocks in one call, such as a teleport, is dropped rather than turned
            // into prints.
            if (!e.onGround() || e.isInWater() || e.isPassenger()
                    || moved < 1.0e-4 || moved > 2.0) continue;

            // Stepping in a puddle wets the feet for the next few strides.
            boolean puddle = Tactile.config.enabled
                    && Tactile.config.sky.puddles
                    && GroundMarks.inPuddle(e.getX(), e.getY(), e.getZ());
            // Every contact with a puddle resets the count to a full WET_STRIDES.
            if (puddle) t.wet = WET_STRIDES;

            Def def = defFor(e);
            // Babies use 0.6 times the stride, side, body and rect size.
            float baby = e.isBaby() ? 0.6f : 1f;
            t.walked += moved;
            // Walked keeps its remainder. With a 0.85 stride, 0.8 + 0.2 = 1.0 plants a foot and
            // leaves 0.15. At most one plant happens per call, even if more than two strides'
            // worth has built up.
            if (t.walked < def.stride * baby) continue;
            t.walked -= def.stride * baby;
            t.flip = !t.flip;
            // Only the PLAYER type can crack ice.
            if (isPlayer) crackIce(level, e);

            // Planting inside a puddle gives strength 0, and the count stays full. The strides
            // after leaving get 8/8, 7/8 and so on down to 1/8 while the counter falls to 0; after
            // that wet is 0 and no WET print is made.
            float wet = puddle ? 0 : t.wet / (float) WET_STRIDES;
            if (!puddle && t.wet > 0) t.wet--;
            // Dividing by moved gives a unit forward vector; moved is at least 1e-4 here, so the
            // division is defined.
            step(level, e, def, baby, dx / moved, dz / moved, t.flip, now, wet);
        }
    }

    /**
     * A player's step may crack the ice underneath when all four corners under the feet are
     * ice with nothing solid above, sometimes with a glass sound.
     */
    private static void crackIce(ClientLevel level, LivingEntity e) {
        if (!Tactile.config.enabled || !Tactile.config.footprints.iceCracks) return;
        // Only one stride in three goes on to check for ice.
        if (level.getRandom().nextInt(3) != 0) return;
        BlockPos under = e.getOnPos();
        // Samples four points 0.5 blocks diagonally from the player at the height of the block
        // under them. Any point that is not ice, or that has a block with a collision shape above
        // it, cancels the crack.
        for (int dx = -1; dx <= 1; dx += 2) for (int dz = -1; dz <= 1; dz += 2) {
            BlockPos corner = BlockPos.containing(e.getX() + dx * 0.5, under.getY(), e.getZ() + dz * 0.5);
            if (!level.getBlockState(corner).is(BlockTags.ICE)
                    || !level.getBlockState(corner.above()).getCollisionShape(level, corner.above()).isEmpty()) {
                return;
            }
        }
        // The crack and sound sit at the top face of the block under the player. About half the
        // cracks also play a quiet glass hit at pitch 0.5 to 0.7.
        IceCrack.spawn(level, e.getX(), under.getY() + 1, e.getZ());
        if (level.getRandom().nextBoolean()) {
            Sfx.play(level, e.getX(), under.getY() + 1, e.getZ(),
                    SoundEvents.GLASS_HIT, SoundSource.BLOCKS, 0.09f,
                    0.5f + level.getRandom().nextFloat() * 0.2f, false);
        }
    }

    private static void step(ClientLevel level, LivingEntity e, Def def, float baby,
                             double fx, double fz, boolean flip, long now, float wet) {
        // Forward rotated a quarter turn: forward (0, 1) gives (-1, 0). Along offsets follow
        // forward and across offsets follow this vector.
        double rx = -fz, rz = fx; // right-hand vector
        float side = def.side * baby, half = def.body * baby / 2;
        // Flips the side of the planted foot on each stride.
        int s = flip ? -1 : 1;
        switch (def.gait) {
            case BIPED -> place(level, e, def, baby, fx, fz, rx, rz, 0, s * side, now, wet);
            // Front and rear feet sit on opposite sides, and both swap every stride.
            case QUAD -> {
                place(level, e, def, baby, fx, fz, rx, rz, half, s * side, now, wet);
                place(level, e, def, baby, fx, fz, rx, rz, -half, -s * side, now, wet);
            }
            // Flip is ignored, so both feet land side by side on every stride.
            case HOP -> { // both feet together
                place(level, e, def, baby, fx, fz, rx, rz, 0, -side, now, wet);
                place(level, e, def, baby, fx, fz, rx, rz, 0, side, now, wet);
            }
            case SPIDER -> { // four leg pairs, shifted by stride parity
                for (int i = 0; i < 4; i++) {
                    // For i = 0..3 the factors are -0.75, -0.25, 0.25 and 0.75 of the full body
                    // length, nudged 0.1 forward or back by parity. A spider's 0.8 body gives
                    // -0.6, -0.2, 0.2 and 0.6, for eight rects per stride.
                    float along = (-0.75f + 0.5f * i) * half * 2 + (flip ? 0.1f : -0.1f);
                    place(level, e, def, baby, fx, fz, rx, rz, along, -side, now, wet);
                    place(level, e, def, baby, fx, fz, rx, rz, along, side, now, wet);
                }
            }
        }
    }

    /** One stance, transformed to world and clipped per foot onto the surface it stands on. */
    private static void place(ClientLevel level, LivingEntity e, Def def, float baby,
                              double fx, double fz, double rx, double rz,
                              double along, double across, long now, float wet) {
        // World X/Z of this stance centre, offset along the walking direction and across it.
        double cx = e.getX() + fx * along + rx * across;
        double cz = e.getZ() + fz * along + rz * across;
        BlockPos surfacePos = null;
        Surface surface = null;
        float top = 0;
        // Tries the block containing the feet first, so a thin layer whose top lies above the
        // entity's Y is found, then the block just below. The first block with a print surface
        // wins.
        for (BlockPos pos : new BlockPos[]{
                BlockPos.containing(cx, e.getY() + 0.01, cz),
                BlockPos.containing(cx, e.getY() - 0.01, cz)}) {
            BlockState state = level.getBlockState(pos);
            Surface found = surfaceOf(state);
            if (found != null) {
                surfacePos = pos;
                surface = found;
                // The top comes from the block shape. A block shape 0.125 high at y = 64 gives
                // 64.125.
                top = pos.getY() + (float) state.getShape(level, pos).max(Direction.Axis.Y);
                break;
            }
        }
        // Wet feet leave marks on solid ground outside puddles.
        if (surface == null && wet > 0) {
            BlockPos pos = BlockPos.containing(cx, e.getY() - 0.01, cz);
            BlockState state = level.getBlockState(pos);
            if (state.isFaceSturdy(level, pos, Direction.UP)
                    && !GroundMarks.inPuddle(cx, e.getY(), cz)) {
                surfacePos = pos;
                surface = Surface.WET;
                top = pos.getY() + (float) state.getShape(level, pos).max(Direction.Axis.Y);
            }
        }
        // Surfaces switched off in the settings make no print.
        if (surface == null || !on(surface)) return;

        // Each rect becomes its own quad; a rect over another block is kept only if that
        // block has the same surface and the same top height.
        float scale = def.scale * baby * PX;
        List<float[]> quads = new ArrayList<>();
        List<Boolean> deep = new ArrayList<>();
        for (Rect rect : def.foot) {
            // Only the rect's centre decides which block it lies over, so a kept rect can still
            // overhang that block's edge.
            double mx = (rect.x0 + rect.x1) / 2 * scale, mz = (rect.z0 + rect.z1) / 2 * scale;
            double wx = cx + rx * mx + fx * mz, wz = cz + rz * mx + fz * mz;
            // The neighbour is taken at the same Y as the surface block, not searched up or down.
            BlockPos under = new BlockPos((int) Math.floor(wx), surfacePos.getY(), (int) Math.floor(wz));
            if (!under.equals(surfacePos)) {
                BlockState st = level.getBlockState(under);
                // For wet prints, a neighbour counts only if it has no print surface of its own
                // and has a sturdy top.
                Surface there = surface != Surface.WET ? surfaceOf(st)
                        : (surfaceOf(st) == null && st.isFaceSturdy(level, under, Direction.UP)
                                ? Surface.WET : null);
                // Heights are compared exactly as floats, so any difference in shape height drops
                // the rect.
                if (there != surface
                        || top != (float) (under.getY() + st.getShape(level, under).max(Direction.Axis.Y))) {
                    continue; // different surface or height: drop this rect
                }
            }
            float[] q = new float[8];
            // Corners go around the rect in order, are rotated into the world by the right and
            // forward vectors, and are stored relative to the block's X/Z, which build() adds
            // back.
            float[][] local = {{rect.x0, rect.z0}, {rect.x0, rect.z1}, {rect.x1, rect.z1}, {rect.x1, rect.z0}};
            for (int i = 0; i < 4; i++) {
                double lx = local[i][0] * scale, lz = local[i][1] * scale;
                q[i * 2] = (float) (cx + rx * lx + fx * lz - surfacePos.getX());
                q[i * 2 + 1] = (float) (cz + rz * lx + fz * lz - surfacePos.getZ());
            }
            quads.add(q);
            deep.add(rect.deep);
        }
        // If every rect was dropped for lying over another surface or height, no print is stored.
        if (quads.isEmpty()) return;
        float[] corners = new float[quads.size() * 8];
        boolean[] deepFlags = new boolean[quads.size()];
        for (int i = 0; i < quads.size(); i++) {
            System.arraycopy(quads.get(i), 0, corners, i * 8, 8);
            deepFlags[i] = deep.get(i);
        }

        while (PRINTS.size() >= MAX_PRINTS) PRINTS.removeFirst();
        PRINTS.addLast(new Print(surfacePos, surface, top, now, corners, deepFlags,
                surface == Surface.WET ? wet : 1));
    }

    private static Surface surfaceOf(BlockState state) {
        if (state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK)) return Surface.SNOW;
        if (state.is(Blocks.RED_SAND)) return Surface.RED_SAND;
        if (state.is(BlockTags.SAND)) return Surface.SAND;
        if (state.is(Blocks.MUD)) return Surface.MUD;
        return null;
    }

    // ------------------------------------------------------------------
    // Rendering
    // ------------------------------------------------------------------

    public static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || PRINTS.isEmpty()) return;
        long now = level.getGameTime();
        // Rebuild only when the game time or the print count changed.
        if (now != builtAt || PRINTS.size() != builtCount) {
            builtAt = now;
            builtCount = PRINTS.size();
            build(level, camera.pos, now);
        }
        BATCH.draw(poseStack, submits, camera.pos, RENDER_TYPE);
    }

    /** One batched buffer for every visible print. */
    private static void build(ClientLevel level, Vec3 cam, long now) {
        BATCH.begin(cam);
        for (Print p : PRINTS) {
            // Prints for a surface switched off since the last tick are skipped but not removed
            // here.
            if (!on(p.surface)) continue;
            double ox = p.surfacePos.getX(), oz = p.surfacePos.getZ();
            // Distance is measured from the centre of the print's block, horizontally only.
            double dx = ox + 0.5 - cam.x, dz = oz + 0.5 - cam.z;
            if (dx * dx + dz * dz > DRAW_DISTANCE_SQ) continue;
            // Age runs from 0 to 1 over the surface's life. Fade stays at 1 until age 0.6, then
            // eases down, for example to 0.5 at age 0.8, and reaches 0 at age 1.
            float age = (float) (now - p.born) / p.surface.life;
            float fade = 1 - smooth((age - 0.6f) / 0.4f);
            if (fade <= 0) continue;
            // The shade comes from the light level of the block above the surface.
            float light = Lightmap.getBrightness(level.dimensionType(),
                    level.getMaxLocalRawBrightness(p.surfacePos.above()));
            int rim = color(p.surface, light, RIM_ALPHA * fade * p.strength);
            int deep = color(p.surface, light, DEEP_ALPHA * fade * p.strength);
            for (int i = 0; i < p.deep.length; i++) {
                // Every quad of a print uses the same height, its top plus LIFT.
                quad(ox, p.top + LIFT, oz, p.corners, i * 8, p.deep[i] ? deep : rim);
            }
        }
    }

    private static int color(Surface s, float light, float alpha) {
        // Alpha is clamped to 0-1 and packed as the top byte of ARGB; 0.32 gives 82. The colour
        // channels are the surface colour scaled by light.
        int a = Math.round(Math.max(0, Math.min(1, alpha)) * 255);
        return a << 24 | Math.round(s.r * light) << 16 | Math.round(s.g * light) << 8 | Math.round(s.b * light);
    }

    /** Reorders the corners by the sign of their area so every quad has the same winding. */
    private static void quad(double ox, double y, double oz, float[] q, int off, int color) {
        // Twice the signed area by the shoelace formula; its sign tells the turning direction of
        // the corners.
        float area = 0;
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            area += q[off + i * 2] * q[off + j * 2 + 1] - q[off + j * 2] * q[off + i * 2 + 1];
        }
        // A negative area keeps the order 0, 1, 2, 3 and a positive one reverses it to 3, 2, 1, 0.
        // Both cases therefore reach BATCH.quad with the same winding.
        int a = area < 0 ? 0 : 3, b = area < 0 ? 1 : 2, c = area < 0 ? 2 : 1, d = area < 0 ? 3 : 0;
        BATCH.quad(ox + q[off + a * 2], oz + q[off + a * 2 + 1],
                ox + q[off + b * 2], oz + q[off + b * 2 + 1],
                ox + q[off + c * 2], oz + q[off + c * 2 + 1],
                ox + q[off + d * 2], oz + q[off + d * 2 + 1], y, color);
    }

    /**
     * Smoothstep on a clamped input: 3t² - 2t³. It gives 0 at 0, 0.5 at 0.5 and 1 at 1.
     */
    private static float smooth(float t) {
        t = Math.max(0, Math.min(1, t));
        return t * t * (3 - 2 * t);
    }
}
