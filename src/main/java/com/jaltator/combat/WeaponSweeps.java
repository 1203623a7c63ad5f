package com.jaltator.combat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.jaltator.Tactile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

/**
 * Melee swing arcs drawn as camera-facing pixel cells: a white core with a grey outer edge for
 * normal hits and a gold edge plus a per-weapon accent for crits, all submitted as quads on
 * {@code RenderTypes.debugQuads()}.
 */
public final class WeaponSweeps {

    /** Per-weapon stroke: trail lag, peak width in pixels, tip position and display pose. */
    public enum Kind {
        //           lag  px  tipX tipY display
        SWORD(      1.2f, 3, 0.94f, 0.94f, HANDHELD),
        AXE(        1.5f, 4, 0.30f, 0.85f, HANDHELD),
        PICKAXE(    1.3f, 3, 0.30f, 0.95f, HANDHELD),
        SHOVEL(     1.2f, 3, 0.80f, 0.80f, HANDHELD),
        HOE(        0.8f, 2, 0.62f, 0.92f, HANDHELD),
        /**
         * Crit axes and maces draw one pixel wider than the width listed here.
         */
        MACE(       1.7f, 4, 0.75f, 0.75f, new float[]{0, 3.0f, 0.8f, 0, -90, 25, 0.9f, 0.9f, 0.9f}),
        TRIDENT(    1.0f, 2, 0.95f, 0.95f, HANDHELD),
        SPEAR(      0.9f, 2, 0.03f, 0.97f, new float[]{3.13f, 2.0f, 0.13f, -20, 90, -35, 0.68f * 2f, 0.68f * 2f, 0.68f});

        final float lag;
        final int maxPx;
        /** Tip position of the weapon. */
        public final float tipX, tipY;
        public final float[] display;
        Kind(float lag, int maxPx, float tipX, float tipY, float[] display) {
            this.lag = lag;
            this.maxPx = maxPx;
            this.tipX = tipX;
            this.tipY = tipY;
            this.display = display;
        }
    }

    /** Display pose shared by the handheld tools. */
    private static final float[] HANDHELD = {1.13f, 3.2f, 1.13f, 0, -90, 25, 0.68f, 0.68f, 0.68f};

    /**
     * Grid cell size. FILL is half a cell, so stepping by it never skips a cell.
     */
    private static final float PX = 1 / 32f;  // one ink pixel, in swing coordinates
    private static final float FILL = 1 / 64f; // sampling step of each stroke: no holes
    private static final float FRAME_TICKS = 0.5f; // animation advances in half-tick steps
    /** Duration of the crit accent after contact, in ticks. */
    private static final float ACCENT_TICKS = 5f;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GREY = 0xFFE8E8E8;
    private static final int GOLD = 0xFFD9B26A;
    /**
     * When full, the oldest sweep is dropped, since sweeps are appended at the end.
     */
    private static final int MAX_SWEEPS = 16;

    private static final List<Sweep> SWEEPS = new ArrayList<>();

    private WeaponSweeps() {}

    private static boolean on() {
        return Tactile.config.enabled && Tactile.config.combat.weaponSweeps;
    }

    /** Time of the last local attack, in nanoseconds; -1 if none yet. */
    private static long attackedAt = -1L;

    public static void markAttack() {
        attackedAt = System.nanoTime();
    }

    /** True for 750 ms after {@link #markAttack()}. */
    public static boolean justAttacked() {
        return attackedAt >= 0L && System.nanoTime() - attackedAt < 750_000_000L;
    }

    /** The vanilla sweep is hidden while both sweeps and weapon animations are enabled. */
    public static boolean hideVanillaSweep() {
        return on() && Tactile.config.combat.weaponAnimations;
    }

    /** Queue a sweep anchored {@code depth} along {@code fwd} from the eye, following the path
     * {@code (u, v)} over the timeline {@code t} (in ticks), with the contact time and the swing's
     * start in {@code System.nanoTime()} units. */
    static void spawn(Kind kind, boolean critical, boolean smash, Vec3 eye, Vec3 fwd, float depth,
                      float[] t, float[] u, float[] v, float contact, long startNanos) {
        if (!on()) return;
        if (SWEEPS.size() >= MAX_SWEEPS) SWEEPS.remove(0); // drop the oldest once the cap is reached
        SWEEPS.add(new Sweep(kind, critical, smash, eye.add(fwd.scale(depth)), fwd, t, u, v, contact, startNanos));
    }

    /** Draw every active sweep facing the camera. */
    public static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
        if (!on()) {
            SWEEPS.clear();
            return;
        }
        if (SWEEPS.isEmpty()) return;
        long now = System.nanoTime();
        // A sweep expires once its own time passes end, which already includes one extra frame.
        SWEEPS.removeIf(sweep -> sweep.time(now) > sweep.end);
        Vec3 cam = camera.pos;
        double pitch = Math.toRadians(camera.xRot), yaw = Math.toRadians(-camera.yRot);
        // Forward vector from camera yaw and pitch. Positive pitch looks down, hence the negated
        // sine.
        Vec3 camFwd = new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        // Fall back to a fixed right vector when looking straight up or down.
        Vec3 r = camFwd.cross(new Vec3(0, 1, 0));
        Vec3 camRight = r.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : r.normalize();
        Vec3 camUp = camRight.cross(camFwd).normalize();
        for (Sweep s : SWEEPS) {
            // Snaps time to half-tick steps, e.g. 1.37 becomes 1.0, giving the stepped pixel
            // animation.
            float time = (float) Math.floor(s.time(now) / FRAME_TICKS) * FRAME_TICKS;
            // Mirror the sweep when its forward faces away from the camera.
            Vec3 right = s.fwd.dot(camFwd) < 0 ? camRight.scale(-1) : camRight;
            Map<Long, Integer> cells = s.cells(time);
            if (cells.isEmpty()) continue;
            poseStack.pushPose();
            // Geometry is built relative to the camera, so the anchor is offset by the camera
            // position.
            poseStack.translate(s.anchor.x - cam.x, s.anchor.y - cam.y, s.anchor.z - cam.z);
            submits.submitCustomGeometry(poseStack, RenderTypes.debugQuads(),
                    (pose, consumer) -> drawCells(pose, consumer, cells, right, camUp));
            poseStack.popPose();
        }
    }

    private static void drawCells(PoseStack.Pose pose, VertexConsumer consumer,
                                   Map<Long, Integer> cells, Vec3 right, Vec3 up) {
        for (Map.Entry<Long, Integer> e : cells.entrySet()) {
            long cell = e.getKey();
            // Splits the key written by put: the high 32 bits hold gx, and the signed low 32 bits
            // hold gy.
            float u0 = (int) (cell >> 32) * PX, v0 = (int) cell * PX, u1 = u0 + PX, v1 = v0 + PX;
            int color = e.getValue();
            vertex(pose, consumer, right, up, u0, v0, color);
            vertex(pose, consumer, right, up, u1, v0, color);
            vertex(pose, consumer, right, up, u1, v1, color);
            vertex(pose, consumer, right, up, u0, v1, color);
            // The same quad again in reverse winding, so one copy faces the camera whichever side
            // culling removes.
            vertex(pose, consumer, right, up, u0, v1, color);
            vertex(pose, consumer, right, up, u1, v1, color);
            vertex(pose, consumer, right, up, u1, v0, color);
            vertex(pose, consumer, right, up, u0, v0, color);
        }
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer,
                                Vec3 right, Vec3 up, float pu, float pv, int color) {
        // u runs along the right vector and v along the up vector.
        consumer.addVertex(pose,
                (float) (right.x * pu + up.x * pv),
                (float) (right.y * pu + up.y * pv),
                (float) (right.z * pu + up.z * pv)).setColor(color);
    }

    /** One sweep: a timed path in the camera-facing (u, v) plane, with cumulative arc lengths in
     * {@code s}. */
    private static final class Sweep {
        final Kind kind;
        final boolean critical, smash;
        final Vec3 anchor, fwd;
        final float[] t, u, v, s;
        final float contact, end, outer;
        final long start;

        Sweep(Kind kind, boolean critical, boolean smash, Vec3 anchor, Vec3 fwd, float[] t, float[] u, float[] v,
              float contact, long start) {
            this.kind = kind;
            this.critical = critical;
            this.smash = smash;
            this.anchor = anchor;
            this.fwd = fwd;
            this.t = t;
            this.u = u;
            this.v = v;
            this.contact = contact;
            this.start = start;
            this.s = new float[t.length];
            float turn = 0f;
            for (int i = 1; i < t.length; i++) {
                // s[i] is the path length from the first point up to point i.
                s[i] = s[i - 1] + (float) Math.hypot(u[i] - u[i - 1], v[i] - v[i - 1]);
                if (i < t.length - 1) {
                    // Cross products of consecutive segments summed. A positive total means the
                    // path turns counter-clockwise overall.
                    turn += (u[i] - u[i - 1]) * (v[i + 1] - v[i]) - (v[i] - v[i - 1]) * (u[i + 1] - u[i]);
                }
            }
            // (-dv, du) is the left normal, which lies inside a counter-clockwise curve. It is
            // therefore negated for that case so that it points outward.
            this.outer = turn > 0 ? -1 : 1; // sign that points the normal to the outside of the curve
            // Crits stay alive until their accent has finished.
            this.end = Math.max(t[t.length - 1] + kind.lag, critical ? contact + ACCENT_TICKS : 0) + FRAME_TICKS;
        }

        float time(long now) {
            // 5.0E7 ns is 50 ms, one tick at 20 ticks per second, so the result is in ticks.
            return (now - start) / 5.0E7f;
        }

        /** Arc length of the stroke at a timeline time, clamped to the traced span. */
        float sAt(float time) {
            if (time <= t[0]) return 0f;
            for (int i = 1; i < t.length; i++) {
                // The timeline must be non-decreasing. Equal neighbours never divide, because the
                // earlier entry already matched.
                if (time <= t[i]) return s[i - 1] + (s[i] - s[i - 1]) * (time - t[i - 1]) / (t[i] - t[i - 1]);
            }
            return s[s.length - 1];
        }

        /** u, v and unit tangent (du, dv) of the stroke at arc length {@code d}. */
        float[] at(float d) {
            int i = 1;
            while (i < s.length && !(d <= s[i]) && i != s.length - 1) i++;
            // A single-point path has no segment, so it returns its point with a unit tangent
            // along u.
            if (i >= s.length) return new float[]{u[0], v[0], 1f, 0f};
            // Guards against repeated points with zero-length segments.
            float seg = Math.max(1.0E-6f, s[i] - s[i - 1]);
            float f = Math.max(0f, Math.min(1f, (d - s[i - 1]) / seg));
            float du = u[i] - u[i - 1], dv = v[i] - v[i - 1];
            float len = Math.max(1.0E-6f, (float) Math.hypot(du, dv));
            return new float[]{u[i - 1] + du * f, v[i - 1] + dv * f, du / len, dv / len};
        }

        /** The frame's cells: the main stroke, plus echoes and the contact accent on crits. */
        Map<Long, Integer> cells(float time) {
            Map<Long, Integer> cells = new HashMap<>();
            int edge = critical ? GOLD : GREY;
            int maxPx = kind.maxPx + (critical && (kind == Kind.AXE || kind == Kind.MACE) ? 1 : 0);
            float tEnd = t[t.length - 1];
            // The stroke spans from lag ticks behind the head to the head. The head halts at tEnd
            // while the tail catches up, shrinking the stroke away.
            if (time > t[0]) ribbon(cells, sAt(time - kind.lag), sAt(Math.min(time, tEnd)), maxPx, edge, 0f);
            if (!critical) return cells;
            switch (kind) {
                // Echo offsets are -4 and +3 cells across the stroke.
                case SWORD -> echo(cells, time, 0.5f, -0.125f, maxPx);
                case HOE -> echo(cells, time, 0.5f, 0.09375f, maxPx);
                case TRIDENT -> {
                    // Two thin parallel trails, one on either side of the stroke.
                    if (time > t[0]) {
                        float a = sAt(time - kind.lag), b = sAt(Math.min(time, tEnd));
                        ribbon(cells, a, b, 1, WHITE, 0.125f);
                        ribbon(cells, a, b, 1, WHITE, -0.125f);
                    }
                }
                default -> {
                }
            }
            // Crit accent at the contact point, running for ACCENT_TICKS after contact.
            float q = (time - contact) / ACCENT_TICKS;
            if (q < 0 || q > 1) return cells;
            float[] p = at(sAt(contact));
            float cu = p[0], cv = p[1], du = p[2], dv = p[3];
            float nu = -dv * outer, nv = du * outer; // outward normal at contact
            switch (kind) {
                case AXE -> {
                    if (q < 0.7f) {          // wedge across the stroke, opening quickly
                        // The wedge half-width reaches its full 0.22 at q = 1/3.
                        float w = Math.min(1f, q * 3f) * 0.22f;
                        line(cells, cu - nu * w, cv - nv * w, cu + nu * w, cv + nv * w, 2, GOLD);
                    }
                    if (q < 0.8f) {          // two shards thrown out to either side
                        for (int side = -1; side <= 1; side += 2) {
                            float out = 0.06f + 0.25f * q;
                            // Positive until q = 0.7 with a peak at q = 0.35, then negative, so
                            // the shards drift back along the stroke and then forward.
                            float backfall = 0.35f * q - 0.5f * q * q;
                            block(cells, cu + nu * side * out - du * backfall,
                                    cv + nv * side * out - dv * backfall, 2, GOLD);
                        }
                    }
                }
                case PICKAXE -> {
                    // The cross arms grow from 3 to 6 cells at q = 0.5, then shrink back.
                    float arm = 3 * PX + 3 * PX * (float) Math.sin(Math.PI * q);
                    line(cells, cu - arm, cv, cu + arm, cv, 1, GOLD);
                    line(cells, cu, cv - arm, cu, cv + arm, 1, GOLD);
                    block(cells, cu, cv, 1, WHITE);
                }
                case SHOVEL -> {
                    float[] e = at(s[s.length - 1]); // spray from the end of the stroke
                    int size = q < 0.5f ? 2 : 1;
                    for (int k = -1; k <= 1; k++) {
                        float spread = 0.05f + 0.2f * q;
                        block(cells, e[0] + nu * k * spread - e[2] * 0.25f * q,
                                e[1] + nv * k * spread - e[3] * 0.25f * q + 0.1f * q, size, GREY);
                    }
                }
                case MACE -> {
                    if (q < 0.8f) {          // expanding flattened ring, wider on a smash
                        float r = 0.1f + (smash ? 0.7f : 0.5f) * q;
                        for (int k = 0; k < 24; k++) {
                            double a = k / 24.0 * 2 * Math.PI;
                            // The ring is squashed to 0.3 of its width along v.
                            block(cells, cu + r * (float) Math.cos(a), cv + 0.3f * r * (float) Math.sin(a), 1, GOLD);
                        }
                    }
                }
                case SPEAR -> {
                    if (q < 0.6f) {
                        float[] h = at(sAt(Math.min(time, tEnd)));
                        for (int side = -1; side <= 1; side += 2) {
                            double ang = Math.toRadians(35) * side;
                            // The reversed tangent is rotated by ±35 degrees, giving two 8-cell
                            // barbs trailing from the head.
                            float bu = (float) (-h[2] * Math.cos(ang) + h[3] * Math.sin(ang));
                            float bv = (float) (-h[2] * Math.sin(ang) - h[3] * Math.cos(ang));
                            line(cells, h[0], h[1], h[0] + bu * 8 * PX, h[1] + bv * 8 * PX, 1, GOLD);
                        }
                    }
                }
                default -> {
                }
            }
            return cells;
        }

        /** A thinner white copy of the stroke, {@code delay} ticks behind and shifted by {@code offset}. */
        private void echo(Map<Long, Integer> cells, float time, float delay, float offset, int maxPx) {
            float te = time - delay;
            if (te > t[0]) {
                ribbon(cells, sAt(te - kind.lag), sAt(Math.min(te, t[t.length - 1])), Math.max(1, maxPx - 1), WHITE, offset);
            }
        }

        /**
         * One stroke between two arc lengths, widest in the middle and tapered at both ends, with
         * the outer edge in {@code edge}. {@code across} shifts the whole run sideways, for paired
         * strokes.
         */
        private void ribbon(Map<Long, Integer> cells, float s0, float s1, int maxPx, int edge, float across) {
            float len = s1 - s0;
            // Anything shorter than two cells is not drawn, which also ends a sweep's stroke once
            // its tail meets the head.
            if (len < PX * 2) return;
            for (float d = s0; d <= s1; d += FILL) {
                float[] a = at(d);
                // Width follows a sine over the span. With maxPx 3 it is 3 at the middle and never
                // below 1 at the ends.
                int px = Math.max(1, Math.round(maxPx * (float) Math.sin(Math.PI * (d - s0) / len)));
                float nu = -a[3] * outer, nv = a[2] * outer;
                float h = px * PX / 2;
                // The 1.0E-4 tolerance keeps float drift from skipping the far edge.
                for (float o = -h; o <= h + 1.0E-4f; o += FILL) {
                    // Only the outward side gets the edge colour, one cell deep. One-pixel strokes
                    // are all white.
                    boolean outside = px > 1 && o > h - PX;
                    mark(cells, a[0] + nu * (across + o), a[1] + nv * (across + o), outside ? edge : WHITE);
                }
            }
        }

        private static void line(Map<Long, Integer> cells, float u0, float v0, float u1, float v1, int width, int color) {
            float len = (float) Math.hypot(u1 - u0, v1 - v0);
            // At least one step, so even a zero-length line marks its point.
            int n = Math.max(1, (int) (len / FILL));
            for (int i = 0; i <= n; i++) {
                float f = i / (float) n;
                block(cells, u0 + (u1 - u0) * f, v0 + (v1 - v0) * f, width, color);
            }
        }

        /** A {@code size}x{@code size} block of cells, centered on a point. */
        private static void block(Map<Long, Integer> cells, float cu, float cv, int size, int color) {
            int gx = (int) Math.floor(cu / PX), gy = (int) Math.floor(cv / PX);
            for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) {
                // Size 2 covers gx-1 to gx and size 1 covers only gx.
                put(cells, gx + x - size / 2, gy + y - size / 2, color);
            }
        }

        private static void mark(Map<Long, Integer> cells, float pu, float pv, int color) {
            // floor rather than a cast, so negative coordinates land in the correct cell.
            put(cells, (int) Math.floor(pu / PX), (int) Math.floor(pv / PX), color);
        }

        private static void put(Map<Long, Integer> cells, int gx, int gy, int color) {
            // gy is masked so a negative value does not sign-extend over the gx bits.
            long key = ((long) gx << 32) | (gy & 0xFFFFFFFFL);
            Integer old = cells.get(key);
            // Among non-white colours the first one written wins, and white overrides any colour.
            if (old == null || color == WHITE) cells.put(key, color); // core pixels outrank the outline
        }
    }
}
