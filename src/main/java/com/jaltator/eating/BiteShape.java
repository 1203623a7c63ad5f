package com.jaltator.eating;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Works out which pixels of a sprite are removed by a number of bites, plus the rim left around
 * them and the colour of the exposed inside.
 */
final class BiteShape {

    private BiteShape() {}

    /** Default bite directions, used when no leaves give the sprite an axis. */
    private static final float[][] FROM = {{1, -1}, {0.25f, -1}, {1, 0.35f}};
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    /**
     * Marks the pixels removed by up to {@code bites} bites (at most one per direction). Each bite
     * is placed at the edge of the remaining solid body farthest along its direction.
     */
    static boolean[] bitten(int[] px, int w, int h, int bites) {
        boolean[] opaque = new boolean[w * h];
        boolean[] bitten = new boolean[w * h];
        for (int i = 0; i < px.length; i++) opaque[i] = (px[i] >>> 24) != 0;
        // Tooth radius grows with sprite width but never drops below 1.6 pixels. For example, w =
        // 32 gives 3.68, while w = 10 gives 1.15 and is raised to 1.6.
        float tooth = Math.max(1.6f, w * 0.115f);
        float[][] from = directions(px, opaque, w, h);
        List<float[]> centres = new ArrayList<>();
        // At most one bite per direction, so no more than three bites are ever placed however
        // large bites is.
        for (int k = 0; k < Math.min(bites, from.length); k++) {
            // Remaining non-leaf pixels whose four neighbours are all still present; if there are
            // none, every remaining pixel counts.
            boolean[] solid = new boolean[w * h];
            int count = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    boolean core = left(opaque, bitten, x, y, w, h) && !leafy(px[i]);
                    // Out-of-bounds neighbours count as missing, so pixels on the image border are
                    // never core.
                    for (int[] s : SIDES) if (!left(opaque, bitten, x + s[0], y + s[1], w, h)) core = false;
                    if (core) { solid[i] = true; count++; }
                }
            }
            // This happens when the remaining body is too thin to have interior pixels or is all
            // leaves.
            if (count == 0) for (int i = 0; i < solid.length; i++) solid[i] = opaque[i] && !bitten[i];
            float cx = 0, cy = 0;
            int n = 0;
            for (int i = 0; i < solid.length; i++) if (solid[i]) { cx += i % w + 0.5f; cy += i / w + 0.5f; n++; }
            // Nothing opaque remains, so later bites have nowhere to go.
            if (n == 0) break;
            cx /= n; cy /= n;
            // Solid pixel farthest from the centroid along this bite's direction.
            float dx = from[k][0], dy = from[k][1];
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            dx /= len; dy /= len;
            int edge = -1;
            float far = -Float.MAX_VALUE;
            for (int i = 0; i < solid.length; i++) {
                if (!solid[i]) continue;
                float d = (i % w + 0.5f - cx) * dx + (i / w + 0.5f - cy) * dy;
                if (d > far) { far = d; edge = i; }
            }
            // The bite centre sits a fifth of a tooth beyond that pixel.
            float bx = edge % w + 0.5f + dx * tooth * 0.2f, by = edge / w + 0.5f + dy * tooth * 0.2f;
            centres.add(new float[] {bx, by});
            // Two tooth-sized circles either side of the centre, across the bite direction.
            for (float o : new float[] {-0.95f, 0.95f}) {
                // (-dy, dx) is perpendicular to the bite direction, so the two circle centres are
                // 1.9 teeth apart across it.
                float tx = bx - dy * tooth * o, ty = by + dx * tooth * o;
                for (int i = 0; i < px.length; i++) {
                    float ex = i % w + 0.5f - tx, ey = i / w + 0.5f - ty;
                    // Only opaque pixels are ever marked, so bitten stays a subset of opaque.
                    if (opaque[i] && ex * ex + ey * ey < tooth * tooth) bitten[i] = true;
                }
            }
            // Two passes removing pixels near the bite that are held by at most one neighbour.
            for (int pass = 0; pass < 2; pass++) {
                // Drops are collected first and applied afterwards, so each pass judges every
                // pixel against the same state.
                boolean[] drop = new boolean[w * h];
                for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                    if (!left(opaque, bitten, x, y, w, h)) continue;
                    float ex = x + 0.5f - bx, ey = y + 0.5f - by;
                    // 9 * tooth² limits cleanup to within three teeth of this bite's centre.
                    if (ex * ex + ey * ey > 9 * tooth * tooth) continue;
                    int held = 0;
                    for (int[] s : SIDES) if (left(opaque, bitten, x + s[0], y + s[1], w, h)) held++;
                    if (held <= 1) drop[y * w + x] = true;
                }
                for (int i = 0; i < drop.length; i++) bitten[i] |= drop[i];
            }
        }
        dropIslands(opaque, bitten, w, h, centres, tooth);
        return bitten;
    }

    /**
     * Direction from the leaves' centroid to the body's centroid, plus that direction turned by
     * 35° either way; the defaults when there are too few leaves or no clear axis.
     */
    private static float[][] directions(int[] px, boolean[] opaque, int w, int h) {
        float lx = 0, ly = 0, ox = 0, oy = 0;
        int leaves = 0, body = 0;
        for (int i = 0; i < px.length; i++) {
            if (!opaque[i]) continue;
            if (leafy(px[i])) { lx += i % w; ly += i / w; leaves++; }
            else { ox += i % w; oy += i / w; body++; }
        }
        // With fewer than three leaf pixels, or no body pixels, the leaf axis is not trusted.
        if (leaves < 3 || body == 0) return FROM;
        float dx = ox / body - lx / leaves, dy = oy / body - ly / leaves;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        if (len < 0.001f) return FROM;
        dx /= len; dy /= len;
        // The other two directions are the axis rotated by +35° and -35°.
        float c = (float) Math.cos(Math.toRadians(35)), s = (float) Math.sin(Math.toRadians(35));
        return new float[][] {{dx, dy}, {dx * c - dy * s, dx * s + dy * c}, {dx * c + dy * s, -dx * s + dy * c}};
    }

    /**
     * Removes leftover fragments of fewer than six pixels that lie within three teeth of a bite
     * centre.
     */
    private static void dropIslands(boolean[] opaque, boolean[] bitten, int w, int h, List<float[]> centres, float tooth) {
        int[] group = new int[w * h];
        Arrays.fill(group, -1);
        // Each pixel joins at most one group and is queued once, so w * h entries always suffice.
        // The queue is reused from index 0 for each group.
        int[] queue = new int[w * h];
        for (int start = 0; start < group.length; start++) {
            if (group[start] >= 0 || !opaque[start] || bitten[start]) continue;
            int head = 0, tail = 0;
            queue[tail++] = start;
            group[start] = start;
            boolean nearBite = false;
            while (head < tail) {
                int i = queue[head++];
                int x = i % w, y = i / w;
                for (float[] c : centres) {
                    float ex = x + 0.5f - c[0], ey = y + 0.5f - c[1];
                    if (ex * ex + ey * ey < 9 * tooth * tooth) nearBite = true;
                }
                for (int[] d : SIDES) {
                    int nx = x + d[0], ny = y + d[1];
                    if (nx < 0 || ny < 0 || nx >= w || ny >= h) continue;
                    int j = ny * w + nx;
                    if (group[j] < 0 && opaque[j] && !bitten[j]) { group[j] = start; queue[tail++] = j; }
                }
            }
            // tail is the group's size, since every member was queued exactly once.
            if (nearBite && tail < 6) for (int k = 0; k < tail; k++) bitten[queue[k]] = true;
        }
    }

    /** Unbitten opaque pixels touching a bitten pixel. */
    static boolean[] rim(int[] px, boolean[] bitten, int w, int h) {
        boolean[] rim = new boolean[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int i = y * w + x;
            if (bitten[i] || (px[i] >>> 24) == 0) continue;
            for (int[] s : SIDES) {
                int nx = x + s[0], ny = y + s[1];
                if (nx >= 0 && ny >= 0 && nx < w && ny < h && bitten[ny * w + nx]) rim[i] = true;
            }
        }
        return rim;
    }

    /** Lighter, less saturated version of the colour, keeping its alpha. */
    static int inside(int argb) {
        float[] c = hsl(argb);
        // rgb carries no alpha, so the original alpha is put back here. Lightness moves 45% of the
        // way to 0.92; for example, 0.4 becomes 0.634.
        return (argb & 0xFF000000) | rgb(c[0], c[1] * 0.75f, c[2] + (0.92f - c[2]) * 0.45f);
    }

    private static boolean left(boolean[] opaque, boolean[] bitten, int x, int y, int w, int h) {
        return x >= 0 && y >= 0 && x < w && y < h && opaque[y * w + x] && !bitten[y * w + x];
    }

    /** Green hue with noticeable saturation. */
    private static boolean leafy(int argb) {
        float[] c = hsl(argb);
        // Hue is in degrees, from 0 up to but not including 360.
        return c[0] > 70 && c[0] < 170 && c[1] > 0.3f;
    }

    private static float[] hsl(int argb) {
        float r = ((argb >> 16) & 0xFF) / 255f, g = ((argb >> 8) & 0xFF) / 255f, b = (argb & 0xFF) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2, h = 0, s = 0;
        if (max != min) {
            float d = max - min;
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            // Adding 6 wraps a negative red-dominant hue into range.
            if (max == r) h = (g - b) / d + (g < b ? 6 : 0);
            else if (max == g) h = (b - r) / d + 2;
            else h = (r - g) / d + 4;
            h *= 60;
        }
        return new float[] {h, s, l};
    }

    private static int rgb(float h, float s, float l) {
        float c = (1 - Math.abs(2 * l - 1)) * s;
        // The double modulo maps negative hues into 0 to 360 before splitting into sixths.
        float hp = ((h % 360) + 360) % 360 / 60f, x = c * (1 - Math.abs(hp % 2 - 1));
        float r, g, b;
        if (hp < 1) { r = c; g = x; b = 0; } else if (hp < 2) { r = x; g = c; b = 0; }
        else if (hp < 3) { r = 0; g = c; b = x; } else if (hp < 4) { r = 0; g = x; b = c; }
        else if (hp < 5) { r = x; g = 0; b = c; } else { r = c; g = 0; b = x; }
        float m = l - c / 2;
        // Clamping absorbs rounding that lands just outside 0 to 255.
        return clamp(Math.round((r + m) * 255)) << 16 | clamp(Math.round((g + m) * 255)) << 8 | clamp(Math.round((b + m) * 255));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
