/*
 * Paints one named marking onto an ARGB texture array in place, placing each pixel by the 3D
 * position, normal and box that a ModelSurface gives it. The static paint entry builds a painter.
 * Its constructor copies the untouched texture, caches every pixel's HSL and sorts the model's
 * boxes into parts with their bounds. Only when a body and a main head exist does it also index
 * pixels by facet and find the eyes. apply then dispatches on the feature name to one routine,
 * which picks pixels by part, facing and height, often with seeded noise or hashes, and recolours
 * them through blend, darken or setRgb. Most choices read the original colours in base and the HSL
 * caches, while writes go to img.
 */
package com.jaltator.animals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

/**
 * Paints one named marking into an animal's texture. The parts of the model
 * (body, head, muzzle, legs, wings, wattle) are found from the boxes of the
 * {@link ModelSurface}, and each pixel is placed by its position on the model.
 */
final class FeaturePainter {

    /** Features available for each species. */
    static final Map<String, String[]> FEATURES = Map.of(
            "cow", new String[]{"muddy", "blaze", "socks", "eye_patch", "star",
                    "freckled_face", "pale_muzzle", "belted", "white_spotted_back",
                    "roan", "brindle", "dark_legs", "white_belly", "scarred"},
            "pig", new String[]{"muddy", "spotted", "eye_patch", "bristly",
                    "saddleback", "dark_snout", "freckled", "patch", "sunburnt",
                    "dark_legs", "pale_belly", "mud_caked_back", "scarred", "hay_flecked"},
            "chicken", new String[]{"speckled", "dark_wingtips", "dusty", "crested",
                    "barred", "laced_wings", "dark_hackles", "brown_wings",
                    "spotted_breast", "mottled", "muddy_feet", "pale_wattle", "dark_beak", "sooty"});

    /** Mud palette, darkest (wettest) zone first. */
    private static final int[][] MUD = {{0x4A3622, 0x3F2D1D}, {0x6A5038, 0x5C4530, 0x72553A}, {0x8A6D4C, 0x7E674E, 0x947553}};
    /**
     * Base colour for white markings; most callers pass it through tone so the patch keeps the
     * fur's light and dark shading.
     */
    private static final int CREAM = 0xE6DED4;

    /**
     * The caller's own array, stored without copying, so every blend, darken and setRgb is seen by
     * the caller.
     */
    private final int[] img;
    /**
     * Taken before any painting; opacity and the HSL caches come from this copy, so they reflect
     * the texture as it was passed in.
     */
    private final int[] base;
    private final ModelSurface s;
    /**
     * Species flags; a name that is none of the three leaves all false, and the routines then take
     * their non-cow, non-pig branches (for example "muddy" runs muddyCow).
     */
    private final boolean cow, pig, chicken;
    /**
     * Mixed into every noise and hash as seed * 31 + salt, so the same seed and feature repeat the
     * same marking exactly.
     */
    private final int seed;
    /**
     * n is the pixel count (width times height); w is the row width, which roan uses to find the
     * pixel one row above.
     */
    private final int n, w;
    /**
     * Many thresholds below are whole or half multiples of this, and positions are divided by it
     * to count in texels.
     */
    private final float t;                 // size of one texel on the model
    /** The original colours in HSL, read once. */
    private final float[] bh, bs, bl;

    private final boolean[] hidden;      // pixels inside another box
    private final boolean[] eye;         // the dark eyes on the head
    private final boolean[] nearEye;
    private final int[] facet;           // box * 6 + face direction of each pixel
    /**
     * Positions are quantised to half-texel steps by key, so stepping whole texels in neighbor
     * lands on the same key as a real pixel centre.
     */
    private final Map<Long, Integer> at = new HashMap<>();   // pixel by facet and position

    /**
     * One flag per box index, set in classify; the if-else chain there gives a box at most one of
     * leg, wing, wattle, muzzle or body.
     */
    private final boolean[] body, head, muzzle, leg, wing, wattle;   // the model, per box
    private int headMain = -1;                                      // index of the biggest head box, or -1
    private boolean hasBody;
    /**
     * True when any /body box has a positive volume below 30% of the largest /body box.
     */
    private boolean udder;                                          // a small extra body box
    /**
     * Bounding box of all body boxes; y grows downwards, so by0 is the top of the back and by1 the
     * belly line.
     */
    private float bx0, bx1, by0, by1, bz0, bz1;
    /**
     * Bounds of the main head box only, not of the other head boxes.
     */
    private float hx0, hx1, hy0, hy1, hz0, hz1;
    /**
     * Smallest y, i.e. highest point, over every head box.
     */
    private float headTop;
    /**
     * Vertical range of all muzzle boxes.
     */
    private float my0, my1;
    /**
     * Smallest y over the leg boxes, i.e. where the legs start.
     */
    private float legTop;
    /**
     * Top, bottom and front edge of the wing boxes taken together.
     */
    private float wy0, wy1, wz0;

    /**
     * The order of steps matters: classify supplies headMain and the part flags, index fills facet
     * and the position map, and findEyes then needs neighbor, which reads both. Without a body or
     * a main head, index and findEyes are skipped and paint does nothing.
     */
    private FeaturePainter(int[] img, ModelSurface s, String animal, int seed) {
        this.img = img;
        // Cloned before anything is written, so base stays the reference for opacity and colour
        // tests throughout.
        this.base = img.clone();
        this.s = s;
        cow = animal.equals("cow");
        pig = animal.equals("pig");
        chicken = animal.equals("chicken");
        this.seed = seed;
        w = s.width;
        n = s.width * s.height;
        t = s.texel;
        bh = new float[n];
        bs = new float[n];
        bl = new float[n];
        // HSL is read once from base; tests such as pinkish and greyPatch therefore see the
        // original colour even after an earlier step has changed the pixel.
        for (int i = 0; i < n; i++) {
            float[] c = hsl(base[i]);
            bh[i] = c[0];
            bs[i] = c[1];
            bl[i] = c[2];
        }
        int count = s.boxes.size();
        body = new boolean[count];
        head = new boolean[count];
        muzzle = new boolean[count];
        leg = new boolean[count];
        wing = new boolean[count];
        wattle = new boolean[count];
        hidden = new boolean[n];
        eye = new boolean[n];
        nearEye = new boolean[n];
        facet = new int[n];
        classify();
        if (hasBody && headMain >= 0) {
            index();
            findEyes();
        }
    }

    /** Paints one feature into the texture, if the model has a body and a head. */
    static void paint(int[] argb, ModelSurface s, String animal, String feature, int seed) {
        // The same check guards both construction steps and the painting, since the bounds and eye
        // maps are only filled when it holds.
        FeaturePainter p = new FeaturePainter(argb, s, animal, seed);
        if (p.hasBody && p.headMain >= 0) {
            p.apply(feature);
        }
    }

    /** Sorts the boxes into parts by their names and sizes and records the bounds of each part. */
    private void classify() {
        // Two passes: the first finds the largest /body volume and whether any beak box exists,
        // and the second assigns each box a part.
        List<ModelSurface.Box> boxes = s.boxes;
        float bodyMax = 0F;
        float headMax = 0F;
        boolean beak = false;
        for (ModelSurface.Box b : boxes) {
            if (b.part().equals("/body")) {
                bodyMax = Math.max(bodyMax, b.volume());
            }
            if (b.part().endsWith("/beak")) {
                beak = true;
            }
        }
        // The checks run in order, so a part containing "leg" wins over every later test. A /body
        // box counts as body only at 30% of the largest volume or more: with a largest body of
        // 1000, a box of 250 sets udder instead, and a zero-volume one sets nothing.
        for (int i = 0; i < boxes.size(); i++) {
            ModelSurface.Box f = boxes.get(i);
            String part = f.part();
            if (part.contains("leg")) {
                leg[i] = true;
            } else if (part.contains("wing")) {
                wing[i] = true;
            } else if (part.endsWith("red_thing")) {
                wattle[i] = true;
            } else if (part.endsWith("/beak")) {
                muzzle[i] = true;
            } else if (part.equals("/body") && f.volume() >= bodyMax * 0.3F) {
                body[i] = true;
            } else if (part.equals("/body") && f.volume() > 0) {
                udder = true;
            }
            // The strict comparison keeps the first box when two head boxes share the largest
            // volume.
            if (part.equals("/head") && f.volume() > headMax) {
                headMax = f.volume();
                headMain = i;
            }
        }
        // With no /head box the painter stops here, leaving hasBody false, so paint skips the
        // feature.
        if (headMain < 0) {
            return;
        }
        ModelSurface.Box main = boxes.get(headMain);
        // without a beak, the centred head box furthest forward is the muzzle
        int nose = -1;
        // Only head boxes whose centre lies within 0.06 of x = 0 are sorted here; off-centre /head
        // boxes are skipped and so belong to no part.
        for (int i = 0; i < boxes.size(); i++) {
            ModelSurface.Box f = boxes.get(i);
            if (i == headMain || !f.part().equals("/head") || Math.abs(f.cx()) > 0.06F) {
                continue;
            }
            // Front faces have normals towards -z, so a smaller centre z lies further forward; the
            // furthest-forward centred head box before the main one becomes the nose. When the
            // model has a beak, nose stays -1 and every centred head box joins the head.
            if (!beak && f.cz() < main.cz() && (nose < 0 || f.cz() < boxes.get(nose).cz())) {
                nose = i;
            } else {
                head[i] = true;
            }
        }
        if (nose >= 0) {
            muzzle[nose] = true;
        }
        // Set after the loop because the loop skips headMain itself.
        head[headMain] = true;

        hx0 = main.x0();
        hx1 = main.x1();
        hy0 = main.y0();
        hy1 = main.y1();
        hz0 = main.z0();
        hz1 = main.z1();

        // Start values so the first box of a part replaces them; a part with no boxes keeps them,
        // so for example legTop stays at Float.MAX_VALUE without legs.
        wz0 = wy0 = legTop = bz0 = by0 = bx0 = my0 = headTop = Float.MAX_VALUE;
        wy1 = bz1 = by1 = bx1 = my1 = -Float.MAX_VALUE;
        for (int i = 0; i < boxes.size(); i++) {
            ModelSurface.Box f = boxes.get(i);
            if (body[i]) {
                hasBody = true;
                bx0 = Math.min(bx0, f.x0());
                bx1 = Math.max(bx1, f.x1());
                by0 = Math.min(by0, f.y0());
                by1 = Math.max(by1, f.y1());
                bz0 = Math.min(bz0, f.z0());
                bz1 = Math.max(bz1, f.z1());
            }
            if (head[i]) {
                headTop = Math.min(headTop, f.y0());
            }
            if (leg[i]) {
                legTop = Math.min(legTop, f.y0());
            }
            if (wing[i]) {
                wy0 = Math.min(wy0, f.y0());
                wy1 = Math.max(wy1, f.y1());
                wz0 = Math.min(wz0, f.z0());
            }
            if (muzzle[i]) {
                my0 = Math.min(my0, f.y0());
                my1 = Math.max(my1, f.y1());
            }
        }
    }

    /** Marks pixels that lie inside another box and indexes every pixel by facet and position. */
    private void index() {
        // e shrinks every box by a hair, so a probe lying on a shared face of two touching boxes
        // counts as outside both.
        List<ModelSurface.Box> boxes = s.boxes;
        float e = 0.0001F;
        for (int i = 0; i < n; i++) {
            if (!s.on(i)) {
                continue;
            }
            // half a texel outwards along the normal
            float qx = s.px[i] + s.nx[i] * t * 0.5F;
            float qy = s.py[i] + s.ny[i] * t * 0.5F;
            float qz = s.pz[i] + s.nz[i] * t * 0.5F;
            // Stops at the first box that hides the pixel; the pixel's own box is never tested.
            for (int b = 0; b < boxes.size() && !hidden[i]; b++) {
                ModelSurface.Box x = boxes.get(b);
                if (b != s.box[i] && qx > x.x0() + e && qx < x.x1() - e
                        && qy > x.y0() + e && qy < x.y1() - e && qz > x.z0() + e && qz < x.z1() - e) {
                    hidden[i] = true;
                }
            }
            // For example, a pixel on box 3 facing -z gets facet 3 * 6 + 5 = 23.
            facet[i] = s.box[i] * 6 + direction(i);
            // putIfAbsent keeps the lowest pixel index when two pixels of one facet quantise to
            // the same key.
            at.putIfAbsent(key(facet[i], s.px[i], s.py[i], s.pz[i]), i);
        }
    }

    /** Which of the six box faces the pixel's normal points to. */
    private int direction(int i) {
        // The largest normal component decides; ties favour x over y over z. Codes are 0/1 for
        // +x/-x, 2/3 for +y/-y and 4/5 for +z/-z.
        float ax = Math.abs(s.nx[i]), ay = Math.abs(s.ny[i]), az = Math.abs(s.nz[i]);
        if (ax >= ay && ax >= az) {
            return s.nx[i] > 0 ? 0 : 1;
        }
        if (ay >= az) {
            return s.ny[i] > 0 ? 2 : 3;
        }
        return s.nz[i] > 0 ? 4 : 5;
    }

    private long key(int facet, float x, float y, float z) {
        // Each coordinate is doubled in texel units and rounded, so a half-texel centre such as
        // 2.5 texels becomes 5. The low 16 bits of each, in two's complement for negatives, are
        // packed below the facet, which is shifted to bit 48 and up.
        long qx = Math.round(x / t * 2), qy = Math.round(y / t * 2), qz = Math.round(z / t * 2);
        return (long) facet << 48 ^ ((qx & 0xFFFF) << 32) ^ ((qy & 0xFFFF) << 16) ^ (qz & 0xFFFF);
    }

    /** The pixel a and b texels away on the same facet, or -1. */
    private int neighbor(int i, int a, int b) {
        // a and b step along the face's two in-plane axes: (z, y) on x faces, (x, z) on y faces,
        // (x, y) on z faces. Only pixels of this facet are stored under its key, so a step past
        // the face's edge, or onto a pixel that index skipped, returns -1.
        int d = facet[i] % 6;
        float x = s.px[i], y = s.py[i], z = s.pz[i];
        if (d <= 1) {
            z += a * t;
            y += b * t;
        } else if (d <= 3) {
            x += a * t;
            z += b * t;
        } else {
            x += a * t;
            y += b * t;
        }
        Integer j = at.get(key(facet[i], x, y, z));
        return j == null ? -1 : j;
    }

    /** Eyes are the very dark pixels on the front of the main head, plus bright
     *  pixels next to them; nearEye is the ring around them. */
    private void findEyes() {
        // The lightness of the front of the main head sets the reference used to pick out bright
        // highlights beside the dark eye pixels.
        List<Float> fur = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (isMainHead(i) && front(i) && opaque(i)) {
                fur.add(bl[i]);
            }
        }
        if (fur.isEmpty()) {
            return;
        }
        fur.sort(null);
        // Upper median for even counts: with four values it takes index 2.
        float median = fur.get(fur.size() / 2);
        for (int i = 0; i < n; i++) {
            // An eye core is any opaque front-facing pixel of the main head with lightness below
            // 0.15.
            if (!isMainHead(i) || !front(i) || !opaque(i) || bl[i] >= 0.15F) {
                continue;
            }
            eye[i] = true;
            for (int a = -1; a <= 1; a++) {
                for (int b = -1; b <= 1; b++) {
                    int j = neighbor(i, a, b);
                    // Only the pixel itself and its four edge neighbours are tested, and a
                    // neighbour joins the eye only when brighter than the median plus 0.2: with a
                    // median of 0.5, it needs lightness above 0.7.
                    if (j >= 0 && (a == 0 || b == 0) && bl[j] > median + 0.2F) {
                        eye[j] = true;
                    }
                }
            }
        }
        // The 3x3 block around every eye pixel is marked, which includes the eye pixels
        // themselves, so nearEye is also true on each eye.
        for (int i = 0; i < n; i++) {
            if (eye[i]) {
                for (int a = -1; a <= 1; a++) {
                    for (int b = -1; b <= 1; b++) {
                        int j = neighbor(i, a, b);
                        if (j >= 0) {
                            nearEye[j] = true;
                        }
                    }
                }
            }
        }
    }

    private boolean opaque(int i) {
        // Opacity is judged on base, so a pixel's transparency never depends on earlier painting.
        return (base[i] >>> 24) != 0;
    }

    private boolean visible(int i) {
        // Adds the hidden test to select's checks; scatter and the scar search use this, while
        // select alone does not exclude hidden pixels.
        return s.on(i) && !hidden[i] && opaque(i);
    }

    private boolean isBody(int i) {
        return s.on(i) && body[s.box[i]];
    }

    private boolean isHead(int i) {
        return s.on(i) && head[s.box[i]];
    }

    private boolean isMainHead(int i) {
        return s.on(i) && s.box[i] == headMain;
    }

    private boolean isMuzzle(int i) {
        return s.on(i) && muzzle[s.box[i]];
    }

    private boolean isLeg(int i) {
        return s.on(i) && leg[s.box[i]];
    }

    private boolean isWing(int i) {
        return s.on(i) && wing[s.box[i]];
    }

    private boolean isWattle(int i) {
        return s.on(i) && wattle[s.box[i]];
    }

    /** y grows downwards, so an upward face has a negative y normal. */
    private boolean up(int i) {
        return s.ny[i] < -0.7F;
    }

    private boolean down(int i) {
        return s.ny[i] > 0.7F;
    }

    private boolean front(int i) {
        return s.nz[i] < -0.7F;
    }

    private boolean side(int i) {
        return !up(i) && !down(i);
    }

    private float h(int i) {
        // Height above the ground line; y grows downwards, so this is ground minus y.
        return s.ground - s.py[i];
    }

    private float aboveBelly(int i) {
        // Distance up from the bottom of the body's bounding box.
        return by1 - s.py[i];
    }

    private float belowBack(int i) {
        // Distance down from the top of the body's bounding box.
        return s.py[i] - by0;
    }

    private float along(int i) {
        // 0 at the front end of the body (smallest z) to 1 at the back end.
        return (s.pz[i] - bz0) / (bz1 - bz0);
    }

    private float bodyHeight() {
        return by1 - by0;
    }

    private float legLength() {
        // Ground to the highest leg point; with no leg boxes legTop keeps its start value and this
        // is hugely negative.
        return s.ground - legTop;
    }

    /** A short body (not a chicken) gets fewer and smaller marks. */
    private boolean small() {
        // For example a body 12 texels long is small, while one of 14 texels is not.
        return !chicken && (bz1 - bz0) < 14 * t;
    }

    private boolean tail(int i) {
        // The pig's back face within 2.5 texels of the centre line and of the body's vertical
        // middle; many markings skip it.
        return pig && isBody(i) && s.nz[i] > 0.7F && Math.abs(s.px[i]) < 2.5F * t
                && Math.abs(s.py[i] - (by0 + by1) / 2F) < 2.5F * t;
    }

    /** The cow's pink udder, which body markings leave alone. */
    private boolean udderPink(int i) {
        return cow && udder && pinkish(i);
    }

    private boolean pinkish(int i) {
        // Red hues from 345 round through 0 to 10 degrees with saturation above 0.12 and lightness
        // above 0.30.
        return (bh[i] >= 345 || bh[i] <= 10) && bs[i] > 0.12F && bl[i] > 0.30F;
    }

    /** Face pixels that markings must not cover: eyes, very dark pixels and, on a cow, pink ones. */
    private boolean faceKept(int i) {
        return eye[i] || bl[i] < 0.12F || (cow && pinkish(i));
    }

    private boolean greyPatch(int i) {
        // Pale, nearly grey pixels; roan, brindle and the scar search avoid them.
        return bs[i] < 0.15F && bl[i] > 0.55F;
    }

    /** One texel higher near the front and back ends of the body, where the legs are. */
    private float legBoost(int i) {
        float a = along(i);
        // For example a pixel at along 0.2 raises the line by one texel; one at 0.5 adds nothing.
        return a < 0.28F || a > 0.72F ? t : 0F;
    }

    /** Smooth value noise in [0,1] over the pixel's position in texels. */
    private float noise(int i, int salt, float cell) {
        // Positions and cell size are in texels, and each salt gives an unrelated field, so
        // different features and steps do not line up.
        return noise3(s.px[i] / t, s.py[i] / t, s.pz[i] / t, seed * 31 + salt, cell);
    }

    /** Like noise, but the same on both sides of the model. */
    private float mirrorNoise(int i, int salt, float cell) {
        // Taking |x| makes the +x and -x sides of the model read the same field, giving symmetric
        // markings.
        return noise3(Math.abs(s.px[i]) / t, s.py[i] / t, s.pz[i] / t, seed * 31 + salt, cell);
    }

    /** Noise in [-1,1] that is constant along y. */
    private float columnNoise(int i, int salt, float cell) {
        // y is fixed at 0, so every pixel in a vertical column gets the same value; this gives
        // uneven lines that rise and fall along the body without breaking up vertically.
        return noise3(s.px[i] / t, 0F, s.pz[i] / t, seed * 31 + salt, cell) * 2F - 1F;
    }

    /** Noise in [-1,1] that is constant along z. */
    private float ringNoise(int i, int salt, float cell) {
        // z is fixed at 0, so a z boundary offset by this is ragged round the body but stays whole
        // along its length.
        return noise3(s.px[i] / t, s.py[i] / t, 0F, seed * 31 + salt, cell) * 2F - 1F;
    }

    /** Per-pixel hash in [0,1], keyed by position on the model. */
    private float hash(int i, int salt) {
        // Uses the same half-texel rounding as key, so the value belongs to the model position,
        // not to the atlas layout.
        return hash(Math.round(s.px[i] / t * 2), Math.round(s.py[i] / t * 2), Math.round(s.pz[i] / t * 2),
                seed * 31 + salt);
    }

    /** Like hash, but constant along y. */
    private float columnHash(int i, int salt) {
        // Same rounding as hash, with y dropped, so a whole vertical column shares one random
        // choice.
        return hash(Math.round(s.px[i] / t * 2), 0, Math.round(s.pz[i] / t * 2), seed * 31 + salt);
    }

    /**
     * Returns matching pixels in index order, checking surface membership and base opacity only;
     * hidden pixels can be included.
     */
    private List<Integer> select(IntPredicate where) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (s.on(i) && opaque(i) && where.test(i)) {
                out.add(i);
            }
        }
        return out;
    }

    /**
     * An empty list gives 0.5, so tone then shifts each pixel by its own distance from 0.5.
     */
    private float meanLightness(List<Integer> pixels) {
        float sum = 0F;
        for (int i : pixels) {
            sum += bl[i];
        }
        return pixels.isEmpty() ? 0.5F : sum / pixels.size();
    }

    /** Picks up to count visible pixels matching the predicate, spread over the
     *  facets in proportion to their size and at least gap texels apart. */
    private List<Integer> scatter(IntPredicate where, int count, float gap, int salt) {
        // LinkedHashMap keeps the facets in first-seen pixel order, which the tie-breaking below
        // depends on.
        Map<Integer, List<Integer>> by = new LinkedHashMap<>();
        int total = 0;
        for (int i = 0; i < n; i++) {
            if (visible(i) && where.test(i)) {
                by.computeIfAbsent(facet[i], k -> new ArrayList<>()).add(i);
                total++;
            }
        }
        List<Integer> chosen = new ArrayList<>();
        if (total == 0 || count <= 0) {
            return chosen;
        }
        // proportional quotas, then one for each facet of four or more pixels left
        // without one, then the remainder round the largest facets first
        List<List<Integer>> faces = new ArrayList<>(by.values());
        int[] quota = new int[faces.size()];
        int given = 0;
        for (int i = 0; i < faces.size(); i++) {
            // Integer division rounds each share down. For example count 3 over facets of 40, 8
            // and 2 pixels (total 50) gives 2, 0 and 0; the 8-pixel facet then gets one in the
            // next loop, making 3.
            quota[i] = count * faces.get(i).size() / total;
            given += quota[i];
        }
        // Gives one pick to each facet of four or more pixels that rounded down to none, until
        // count is reached; facets under four pixels get none here.
        for (int i = 0; i < faces.size() && given < count; i++) {
            if (quota[i] == 0 && faces.get(i).size() >= 4) {
                quota[i] = 1;
                given++;
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < faces.size(); i++) {
            order.add(i);
        }
        // List.sort is stable, so equal-sized facets keep their first-seen order.
        order.sort((a, b) -> faces.get(b).size() - faces.get(a).size());
        // Hands out what is left one at a time from the largest facet down, wrapping round when
        // more remain than there are facets.
        for (int k = 0; given < count; k++, given++) {
            quota[order.get(k % order.size())]++;
        }
        for (int face = 0; face < faces.size(); face++) {
            List<Integer> pixels = new ArrayList<>(faces.get(face));
            // Sorting by a salted position hash gives a seeded order that stays the same for the
            // same model and seed.
            pixels.sort((a, b) -> Float.compare(hash(a, salt), hash(b, salt)));
            int taken = 0;
            for (int i : pixels) {
                // A facet can fall short when too few of its pixels clear the gap from earlier
                // picks; the shortfall is not passed on, so fewer than count pixels may come back.
                if (taken >= quota[face]) {
                    break;
                }
                if (farFrom(i, chosen, gap)) {
                    chosen.add(i);
                    taken++;
                }
            }
        }
        return chosen;
    }

    private boolean farFrom(int i, List<Integer> chosen, float gap) {
        for (int j : chosen) {
            // Chebyshev distance in texels: with gap 2, a pixel one texel away on any axis,
            // diagonals included, is rejected. It is measured against picks on every facet, not
            // just the current one.
            float d = Math.max(Math.abs(s.px[i] - s.px[j]), Math.max(Math.abs(s.py[i] - s.py[j]),
                    Math.abs(s.pz[i] - s.pz[j]))) / t;
            if (d < gap) {
                return false;
            }
        }
        return true;
    }

    private float dist(int i, float[] c) {
        // Euclidean distance in model units; callers divide by t where they need texels.
        float dx = s.px[i] - c[0], dy = s.py[i] - c[1], dz = s.pz[i] - c[2];
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // ------------------------------------------------------------------
    // The features
    // ------------------------------------------------------------------

    private void apply(String feature) {
        // Any name not listed falls through to the empty default and paints nothing; FEATURES is
        // not checked here, so a feature runs on any species, with the species flags only changing
        // some branches.
        switch (feature) {
            case "muddy" -> { if (pig) muddyPig(); else muddyCow(); }
            case "blaze" -> blaze();
            case "socks" -> socks();
            case "eye_patch" -> eyePatch();
            case "star" -> star();
            // Main-head pixels away from the eyes, on the front or on side faces within the front
            // 35% of the head's depth, plus muzzle pixels facing neither down nor backwards; 8 or
            // 10 single freckles.
            case "freckled_face" -> freckles(i -> isMainHead(i) && !nearEye[i] && !faceKept(i) && !greyPatch(i)
                    && (front(i) || Math.abs(s.nx[i]) > 0.7F && s.pz[i] < hz0 + (hz1 - hz0) * .35F)
                            || (isMuzzle(i) && !faceKept(i) && !down(i) && s.nz[i] < 0.7F), small() ? 8 : 10, false, 0x4D);
            case "pale_muzzle" -> paleMuzzle();
            // White band centred at 51% of the body length with a half-width of 15% of the length,
            // or at least two texels.
            case "belted" -> band(0.51F, 0.15F, 2F, true);
            case "white_spotted_back" -> whiteSpots();
            case "roan" -> roan();
            case "brindle" -> brindle();
            // Every visible side and top of the legs except the lowest texel, kept at 60%
            // brightness.
            case "dark_legs" -> each(select(i -> isLeg(i) && !down(i) && h(i) >= t), i -> darken(i, 0.60F));
            case "white_belly" -> belly(false);
            case "scarred" -> scar();
            case "spotted" -> pigSpots();
            case "bristly" -> bristly();
            // A darkened band at 42% of the length, half-width 13% or at least 1.5 texels.
            case "saddleback" -> band(0.42F, 0.13F, 1.5F, false);
            // Very dark snout pixels keep 70%; the underside and lowest texel row go darkest at
            // 52%, and the rest keep 62%.
            case "dark_snout" -> each(select(this::isMuzzle), i -> darken(i, bl[i] < 0.2F ? .70F : (down(i) || s.py[i] > my1 - t) ? .52F : .62F));
            // Face freckles first, then body freckles on the top and the upper 45% of the sides;
            // both calls allow pairs.
            case "freckled" -> { freckles(i -> isMainHead(i) && !nearEye[i] && !faceKept(i) && !down(i)
                    && (front(i) || up(i) || s.pz[i] < hz0 + (hz1 - hz0) * .5F), small() ? 5 : 7, true, 0x4D);
                    freckles(i -> isBody(i) && !tail(i) && (up(i) || side(i) && belowBack(i) < bodyHeight() * .45F),
                            small() ? 7 : 12, true, 0x4E); }
            case "patch" -> patch();
            case "sunburnt" -> sunburnt();
            case "pale_belly" -> belly(true);
            case "mud_caked_back" -> mudCakedBack();
            case "hay_flecked" -> hay();
            // Twenty specks two texels apart; fur lighter than 0.45 keeps only 45% of its
            // brightness, darker fur keeps 55%.
            case "speckled" -> each(scatter(i -> (isBody(i) || isWing(i)) && !down(i), 20, 2F, 61), i -> darken(i, bl[i] > .45F ? .45F : .55F));
            // The lower 40% of the wings' combined height.
            case "dark_wingtips" -> each(select(i -> isWing(i) && s.py[i] > wy0 + (wy1 - wy0) * .60F), i -> darken(i, .38F));
            case "dusty" -> dusty();
            case "crested" -> crest();
            // barRow picks every third texel row; the dark rows keep 42%.
            case "barred" -> each(select(i -> (isBody(i) || isWing(i)) && barRow(i)), i -> darken(i, .42F));
            case "laced_wings" -> lace();
            case "dark_hackles" -> hackles();
            case "brown_wings" -> each(select(this::isWing), i -> blend(i, 0x966038, .55F));
            case "spotted_breast" -> each(scatter(i -> isBody(i) && breast(i), 8, 2F, 62), i -> darken(i, bl[i] > .45F ? .45F : .55F));
            case "mottled" -> mottled();
            case "muddy_feet" -> muddyFeet();
            // Wattle boxes plus strongly saturated red head pixels, blended 55% of the way towards
            // the given colour.
            case "pale_wattle" -> each(select(i -> isWattle(i) || (isHead(i) && bs[i] > .7F && (bh[i] < 12 || bh[i] > 345))), i -> blend(i, 0xF0A0A0, .55F));
            case "dark_beak" -> each(select(this::isMuzzle), i -> darken(i, 0.55F));
            case "sooty" -> sooty();
            default -> {
            }
        }
    }

    /** Mud on a pixel from zone 0 (darkest) to 2 (lightest). A mid-zone colour too
     *  close to the pixel's own lightness moves on to the next lighter zone. */
    private void mud(int i, int zone) {
        // Zone 1 on fur lighter than 0.55 goes straight to zone 2.
        if (zone == 1 && bl[i] > .55F) {
            zone = 2;
        }
        int[] palette = MUD[zone];
        // hash can return exactly 1, which would index one past the end, hence the clamp to the
        // last entry.
        int c = palette[Math.min(palette.length - 1, (int) (hash(i, 71) * palette.length))];
        float m = lightness(c), r = 0.07F;
        // If the picked mud is within 0.07 of the fur's lightness, the next lighter zone is tried,
        // e.g. mud at 0.30 on fur at 0.33 moves on. Zone 2 is always painted, so the recursion
        // stops there.
        if (zone < 2 && Math.abs(m - bl[i]) < r) {
            mud(i, zone + 1);
            return;
        }
        blend(i, c, .85F);
    }

    /** Mud on the legs up to an uneven line, a few splashes above it, and on the belly. */
    private void muddyCow() {
        // For example legs 10 texels long give a line at 4.5 texels with noise of plus or minus
        // 1.2 texels and a 1.2-texel dry edge. A pixel 2 texels up is below line minus dry and
        // below 22% of the legs, so zone 0; one 3.8 texels up lies in the edge and gets zone 2.
        float legs = legLength();
        float line0 = legs * .45F;
        float amp = Math.max(legs * .12F, 1.2F * t);
        float dry = Math.max(legs * .12F, t);
        for (int i : select(this::isLeg)) {
            float hh = h(i);
            float line = line0 + columnNoise(i, 1, 1.5F) * amp + (columnHash(i, 2) > .82F ? 1.5F * t : 0F);
            // Undersides and the lowest texel always get the darkest mud.
            if (down(i) || hh < t) {
                mud(i, 0);
            } else if (hh < line - dry) {
                mud(i, hh < legs * .22F ? 0 : 1);
            } else if (hh < line) {
                mud(i, 2);
            }
        }
        // Three splashes on leg sides, all above the highest the uneven line can reach and below
        // 85% of leg height.
        each(scatter(i -> isLeg(i) && side(i) && h(i) > line0 + amp + t && h(i) < legs * .85F, 3, 2F, 3),
                i -> mud(i, 2));
        bodyMud(.35F, 3, false);
    }

    /** Mud on the legs, body, lower head and snout. */
    private void muddyPig() {
        float legs = legLength();
        for (int i : select(this::isLeg)) {
            float hh = h(i);
            // The bottom 30% of the leg (at least one texel) is darkest and mud reaches about 90%
            // of the leg; everything above gets the lightest zone, so the pig's legs are fully
            // covered.
            if (down(i) || hh < Math.max(legs * 0.3F, t)) {
                mud(i, 0);
            } else if (hh < legs * .9F + columnNoise(i, 1, 1.5F) * Math.max(legs * .1F, t)) {
                mud(i, 1);
            } else {
                mud(i, 2);
            }
        }
        bodyMud(.4F, 3, true);
        // a band along the bottom of the head
        float headH = hy1 - hy0;
        // Height of the muddy band along the bottom of the main head: 22% of its height, or at
        // least 1.5 texels.
        float band = Math.max(headH * 0.22F, 1.5F * t);
        for (int i : select(i -> isMainHead(i) && !eye[i])) {
            if (down(i)) {
                if (noise(i, 8, 1F) > 0.15F) {
                    mud(i, 1);
                }
            } else if (!up(i)) {
                float above = hy1 - s.py[i];
                float b = band + columnNoise(i, 9, 1.5F) * t;
                if (above < b) {
                    // The topmost texel of the band gets the lighter zone, softening its edge.
                    mud(i, above > b - t ? 2 : 1);
                }
            }
        }
        // Two splashes on the head's side faces, above the band by at least a texel.
        each(scatter(i -> isMainHead(i) && !eye[i] && Math.abs(s.nx[i]) > 0.7F && hy1 - s.py[i] > band + t,
                2, 2F, 12), i -> mud(i, 2));
        for (int i : select(this::isMuzzle)) {
            // Very dark snout pixels are only darkened to 80%; of the rest, the underside always
            // gets mud and the lower half gets it where the noise passes.
            if (bl[i] < .2F) {
                darken(i, .8F);
            } else if (down(i) || s.py[i] > (my0 + my1) / 2F && noise(i, 13, 1F) > .2F) {
                mud(i, 1);
            }
        }
        // Two light splashes on the top of the snout, skipping its very dark pixels.
        each(scatter(i -> isMuzzle(i) && up(i) && bl[i] >= .2F, 2, 2F, 14), i -> mud(i, 2));
    }

    /** Mud on the underside and up the sides to an uneven line, with splashes above it. */
    private void bodyMud(float reachFraction, float minPixels, boolean pigStyle) {
        float bodyH = bodyHeight();
        // Reach of the mud above the belly: a fraction of body height, but at least minPixels
        // texels.
        float reach0 = Math.max(bodyH * reachFraction, minPixels * t);
        float amp = Math.max(bodyH * 0.13F, 1.2F * t);
        for (int i : select(this::isBody)) {
            if (udderPink(i)) {
                continue;
            }
            if (down(i)) {
                // Underside pixels within 1.5 texels of the body's x or z bounds always get mud,
                // so the underside's rim is covered; the pig threshold of 0.15 lets more of the
                // interior through than the cow's 0.3.
                boolean edge = Math.min(Math.min(s.px[i] - bx0, bx1 - s.px[i]), Math.min(s.pz[i] - bz0,
                        bz1 - s.pz[i])) < 1.5F * t;
                if (edge || noise(i, 3, 2F) > (pigStyle ? .15F : .3F)) {
                    mud(i, noise(i, 5, 1F) > 0.55F ? 0 : 1);
                }
                continue;
            }
            if (up(i)) {
                continue;
            }
            float line = reach0 + columnNoise(i, 4, 1.5F) * amp + legBoost(i);
            float a = aboveBelly(i);
            // Below the line less one texel: darkest mud within 1.5 texels of the belly, mid mud
            // above; the last texel under the line gets the light zone as a soft edge.
            if (a < line - t) {
                mud(i, a < 1.5F * t ? 0 : 1);
            } else if (a < line) {
                mud(i, 2);
            }
        }
        // Splash counts: 6 on a small body, otherwise 14 for pigs and 10 for cows.
        int splashes = small() ? 6 : (pigStyle ? 14 : 10);
        for (int i : scatter(i -> isBody(i) && side(i) && !tail(i) && !udderPink(i)
                && aboveBelly(i) > reach0 + amp + t && aboveBelly(i) < bodyH * 0.8F, splashes, 2F, 6)) {
            // some splashes get a second pixel beside them
            mud(i, 2);
            // One texel along the face's first axis; about 40% of splashes (hash below 0.4) spread
            // into it.
            int j = neighbor(i, 1, 0);
            if (hash(i, 7) < .4F && j >= 0 && !tail(j)) {
                mud(j, 2);
            }
        }
    }

    /** Caked mud on the back and the top of the head, with drips running down. */
    private void mudCakedBack() {
        float bodyH = bodyHeight();
        // Depth of the caked cap below the back: 28% of body height, or at least two texels.
        float cap0 = Math.max(bodyH * 0.28F, 2F * t);
        for (int i : select(this::isBody)) {
            if (up(i)) {
                cake(i);
            } else if (!down(i)) {
                // Uses the same noise salt as the drip selection below, so drips start exactly on
                // the cap's lower edge.
                float line = cap0 + columnNoise(i, 4, 1.5F) * t;
                float d = belowBack(i);
                if (d < line) {
                    // In the last texel above the line, about 45% of columns get light mud instead
                    // of cake, breaking up the edge.
                    if (d > line - t && columnHash(i, 5) > .55F) {
                        mud(i, 2);
                    } else {
                        cake(i);
                    }
                }
            }
        }
        int drips = small() ? 10 : 22;
        int longest = small() ? 2 : 4;
        // Candidates are side pixels in the one-texel row just under the cap line, recomputed with
        // the same noise.
        for (int i : scatter(i -> isBody(i) && side(i) && !tail(i)
                        && belowBack(i) >= cap0 + columnNoise(i, 4, 1.5F) * t
                        && belowBack(i) < cap0 + columnNoise(i, 4, 1.5F) * t + t,
                drips, 2.5F, 6)) {
            // Drip length grows with the column hash, from 1 upwards towards longest.
            int length = 1 + (int) (columnHash(i, 7) * longest);
            // A cake pixel one texel to one side of the drip's start thickens its root.
            int root = neighbor(i, columnHash(i, 8) > .5F ? 1 : -1, 0);
            if (root >= 0 && !tail(root)) {
                cake(root);
            }
            // Walks one texel down per step (b steps along y on side faces), painting length plus
            // one pixels with the last one darkest; it stops early on a facet edge or the pig's
            // tail.
            for (int k = 0, cur = i; k <= length && cur >= 0 && !tail(cur); k++, cur = neighbor(cur, 0, 1)) {
                mud(cur, k == length ? 0 : 1);
            }
        }
        float headH = hy1 - hy0;
        float headCap = Math.max(headH * 0.2F, 1.5F * t);
        // Top of the main head plus an uneven cap on its sides about 20% of its height, at least
        // 1.5 texels.
        each(select(i -> isMainHead(i) && !eye[i]
                && (up(i) || (!down(i) && s.py[i] - hy0 < headCap + columnNoise(i, 9, 1.5F) * .8F * t))),
                this::cake);
        // one short drip down the middle of the face, stopping short of the eyes
        for (int i : scatter(i -> isMainHead(i) && front(i) && Math.abs(s.px[i]) < 1.5F * t
                        && Math.abs(s.py[i] - hy0 - headCap - .5F * t) < .5F * t, 1, 2F, 10)) {
            // At most two pixels, stopping before any pixel of the ring round the eyes.
            for (int k = 0, cur = i; k < 2 && cur >= 0 && !nearEye[cur]; k++, cur = neighbor(cur, 0, 1)) {
                mud(cur, k == 1 ? 0 : 1);
            }
        }
    }

    /** Caked mud, with a few darker crumbs. */
    private void cake(int i) {
        // Mostly mid mud with darker patches, plus scattered crumbs darkened further to 82% where
        // a second noise field is high.
        mud(i, noise(i, 5, 1F) > .6F ? 0 : 1);
        if (noise(i, 6, 1F) > .86F) {
            darken(i, .82F);
        }
    }

    private void muddyFeet() {
        float legs = legLength();
        for (int i : select(this::isLeg)) {
            float hh = h(i);
            // Mud line at 45% of leg length (at least two texels), varied by up to a texel per
            // column; the bottom 15% (at least one texel) and undersides are darkest.
            float line = Math.max(legs * .45F, 2F * t) + columnNoise(i, 13, 1.5F) * t;
            if (down(i) || hh < Math.max(legs * .15F, t)) {
                mud(i, 0);
            } else if (hh < line) {
                mud(i, 1);
            }
        }
    }

    /** Dust on the lower body and the bottom edge of the wings. */
    private void dusty() {
        float bodyH = bodyHeight();
        // Dust reaches 42% of body height above the belly (at least 2.5 texels), uneven by a
        // texel, with noise leaving gaps; the underside is dusted more fully.
        float reach0 = Math.max(bodyH * .42F, 2.5F * t);
        each(select(i -> isBody(i) && (down(i) ? noise(i, 2, 1F) > .15F
                : !up(i) && aboveBelly(i) < reach0 + columnNoise(i, 1, 1.5F) * t && noise(i, 2, 1F) > .2F)),
                i -> blend(i, 0x9A7E62, .6F));
        // Wing undersides and their lowest texel row, with noise gaps.
        each(select(i -> isWing(i) && (down(i) || s.py[i] > wy1 - t) && noise(i, 3, 1F) > .25F),
                i -> blend(i, 0x9A7E62, .55F));
    }

    // ------------------------------------------------------------------
    // Bands and the belly
    // ------------------------------------------------------------------

    /** A band around the body, white or darkened, centred at a fraction of its length. */
    private void band(float centre, float halfFraction, float minHalfPixels, boolean white) {
        float len = bz1 - bz0;
        // For example a body 20 texels long with halfFraction 0.15 gives a half-width of 3 texels,
        // while a minimum of 2 texels takes over on bodies under about 13 texels.
        float half = Math.max(len * halfFraction, minHalfPixels * t);
        float c = bz0 + len * centre;
        // Each edge has its own noise salt, so the two sides of the band waver independently.
        List<Integer> in = select(i -> isBody(i) && !udderPink(i)
                && s.pz[i] >= c - half + ringNoise(i, 21, 1.5F) * t
                && s.pz[i] < c + half + ringNoise(i, 22, 1.5F) * t);
        // The mean lightness of the band's own pixels is the reference for tone.
        float mean = meanLightness(in);
        each(in, i -> {
            if (white) {
                // tone with gain 0.5: a pixel 0.1 lighter than the mean raises each cream channel
                // by round(0.1 * 0.5 * 255) = 13.
                blend(i, tone(CREAM, bl[i], mean, .5F), .92F);
            } else {
                darken(i, .4F);
            }
        });
    }

    /** A white or paler underside up to an uneven line, with a softer edge; the pale
     *  version also covers the underside of the head. */
    private void belly(boolean pale) {
        // Same uneven-line scheme as bodyMud: 35% of body height or 2.5 texels, with noise of 12%
        // or 1.2 texels and a one-texel edge.
        float bodyH = bodyHeight();
        float reach0 = Math.max(bodyH * .35F, 2.5F * t);
        float amp = Math.max(bodyH * 0.12F, 1.2F * t);
        List<Integer> full = new ArrayList<>();
        List<Integer> edge = new ArrayList<>();
        for (int i : select(this::isBody)) {
            // The udder's pink and top faces are never painted; undersides go fully pale.
            if (udderPink(i) || up(i)) {
                continue;
            }
            if (down(i)) {
                full.add(i);
                continue;
            }
            float line = reach0 + columnNoise(i, 11, 1.5F) * amp + legBoost(i);
            float a = aboveBelly(i);
            if (a < line - t) {
                full.add(i);
            } else if (a < line) {
                edge.add(i);
            }
        }
        if (pale) {
            // The pale version also takes the whole underside of the main head in full strength.
            full.addAll(select(i -> isMainHead(i) && down(i)));
        }
        float mean = meanLightness(full);
        // pale uses each pixel's own colour made paler, so shading and hue survive; the white
        // version uses toned cream.
        each(full, i -> blend(i, pale ? paleOf(base[i]) : tone(CREAM, bl[i], mean, .5F), .90F));
        each(edge, i -> blend(i, pale ? paleOf(base[i]) : tone(CREAM, bl[i], mean, .5F), .50F));
    }

    // ------------------------------------------------------------------
    // Legs, face and coat
    // ------------------------------------------------------------------

    private void socks() {
        float legs = legLength();
        // From one texel above the ground to about half the leg length, with about 20% of columns
        // reaching one texel higher; undersides are left out.
        List<Integer> in = select(i -> isLeg(i) && !down(i) && h(i) >= t
                && h(i) < legs * .5F + columnNoise(i, 1, 1.5F) * t
                        + (columnHash(i, 2) > .8F ? t : 0F));
        float mean = meanLightness(in);
        each(in, i -> blend(i, tone(CREAM, bl[i], mean, .5F), .92F));
    }

    /** Reddened skin on the back and top of the head, fading down the sides. */
    private void sunburnt() {
        // Fade depth: 40% of body height, at least three texels.
        float fade = Math.max(bodyHeight() * .4F, 3F * t);
        for (int i : select(this::isBody)) {
            // k is 1 on top, 0 on the underside and falls with depth on the sides: with a fade of
            // 4 texels, a pixel one texel down gets 0.75.
            float k = up(i) ? 1F : down(i) ? 0F : 1F - belowBack(i) / fade;
            // k of 0.8 or more always burns; below that a pixel burns when its hash falls under k,
            // so burning thins out down the sides.
            if (k >= .8F || k > 0F && hash(i, 23) < k) {
                burn(i, 1F);
            }
        }
        float headFade = Math.max((hy1 - hy0) * .3F, 2F * t);
        for (int i : select(i -> isMainHead(i) && !eye[i] && !down(i))) {
            // Top faces use 0.85, which always passes the 0.8 test.
            float k = up(i) ? .85F : 1F - (s.py[i] - hy0) / headFade;
            if (k >= .8F || k > 0F && hash(i, 24) < k) {
                burn(i, .85F);
            }
        }
    }

    /** Pulls the hue towards red and raises the saturation. */
    private void burn(int i, float k) {
        float[] c = hsl(img[i]);
        // Hues above 180 are taken as negative so reds on both sides of 0 move towards 3 degrees.
        // Hue 30 at k 1 becomes 30 + (3 - 30) * 0.75 = 9.75; hue 350 becomes -10, then -0.25, then
        // 359.75.
        float hue = c[0] > 180F ? c[0] - 360F : c[0];
        hue += (3F - hue) * .75F * k;
        if (hue < 0F) {
            hue += 360F;
        }
        setRgb(i, rgb(hue, Math.min(1F, c[1] + .22F * k), Math.max(0F, c[2] - .03F * k)));
    }

    /** A white patch on the forehead with a stripe down the face and muzzle. */
    private void blaze() {
        // For example a head 8 texels wide gives a star half-width of 1.52 texels and a stripe
        // half-width of 0.56 + 0.5 = 1.06 texels.
        float width = hx1 - hx0;
        float hh = hy1 - hy0;
        float starHalf = Math.max(width * .19F, 1.5F * t);
        float stripe = width * .07F + .5F * t;
        // The upper 35% of the face takes the wider star and the stripe runs down to 90% of the
        // head height; on the muzzle the stripe covers the top face and the upper half of the
        // front.
        each(select(i -> !faceKept(i) && (isMainHead(i) && front(i) && !nearEye[i]
                && (s.py[i] < hy0 + hh * .35F && Math.abs(s.px[i]) <= starHalf
                        || s.py[i] < hy0 + hh * .9F && Math.abs(s.px[i]) <= stripe)
                || isMuzzle(i) && Math.abs(s.px[i]) <= stripe
                        && (up(i) || front(i) && s.py[i] < (my0 + my1) / 2F))),
                i -> blend(i, CREAM, .92F));
    }

    /** A small white diamond on the forehead with a ragged edge. */
    private void star() {
        // Centre two texels below the top of the main head.
        float cy = hy0 + 2F * t;
        float r = small() ? 1.6F : 2.2F;
        for (int i : select(i -> isMainHead(i) && front(i) && !faceKept(i))) {
            // Manhattan distance in texels, so the shape is a diamond: a pixel one texel off in
            // both x and y gives 2, inside a radius of 2.2.
            float d = (Math.abs(s.px[i]) + Math.abs(s.py[i] - cy)) / t;
            if (d <= r) {
                blend(i, CREAM, .92F);
            } else if (d <= r + .7F && !nearEye[i] && hash(i, 25) < .5F) {
                blend(i, CREAM, .5F);
            }
        }
    }

    /** A patch around one eye: white on dark fur, dark on light fur. */
    private void eyePatch() {
        float[] centre = null;
        // Tries the +x side first and only looks at -x when +x has no eye pixels; the centre is
        // the mean position of that side's eye pixels.
        for (int sign = 1; sign >= -1 && centre == null; sign -= 2) {
            float sx = 0F, sy = 0F, sz = 0F;
            int count = 0;
            for (int i = 0; i < n; i++) {
                if (eye[i] && isMainHead(i) && s.px[i] * sign > 0F) {
                    sx += s.px[i];
                    sy += s.py[i];
                    sz += s.pz[i];
                    count++;
                }
            }
            if (count > 0) {
                centre = new float[]{sx / count, sy / count, sz / count};
            }
        }
        if (centre == null) {
            return;
        }
        float[] c = centre;
        float r = (small() ? 1.6F : 2.2F) * t;
        // White when the fur within three texels of the eye centre averages darker than 0.32, dark
        // otherwise.
        boolean white = meanLightness(select(i -> isMainHead(i) && !eye[i] && dist(i, c) < 3F * t)) < .32F;
        List<Integer> in = select(i -> isMainHead(i) && !eye[i] && bl[i] >= .12F && (!cow || !pinkish(i))
                && dist(i, c) + (noise(i, 44, 1F) - .5F) * .5F * t <= r + .5F * t);
        float mean = meanLightness(in);
        each(in, i -> {
            boolean core = dist(i, c) + (noise(i, 44, 1F) - .5F) * .5F * t <= r;
            if (white) {
                blend(i, tone(0xE0DCD4, bl[i], mean, .4F), core ? .9F : .45F);
            } else {
                darken(i, core ? .4F : .65F);
            }
        });
    }

    /** A pale muzzle, lighter at the top; muted pink skin is left as it is. */
    private void paleMuzzle() {
        // Dark pixels under 0.3 are skipped, as are muted reds with saturation 0.12 to 0.4 and
        // lightness under 0.55.
        List<Integer> in = select(i -> isMuzzle(i) && bl[i] >= .3F
                && !((bh[i] >= 345 || bh[i] <= 10) && bs[i] > .12F && bs[i] < .4F && bl[i] < .55F));
        float mean = meanLightness(in);
        each(in, i -> {
            // k is 0 on the top face and runs from 0 at the muzzle's top to 1 at its bottom; the
            // max keeps a flat muzzle from dividing by zero.
            float k = up(i) ? 0F : (s.py[i] - my0) / Math.max(1e-06F, my1 - my0);
            blend(i, tone(mix(0xE8D6BC, 0xCDB494, k), bl[i], mean, .25F), .9F);
        });
    }

    private void freckles(IntPredicate where, int count, boolean pairs, int salt) {
        for (int i : scatter(where, count, 2F, salt)) {
            freckle(i);
            int j = neighbor(i, 1, 0);
            // About 20% of freckles spread one texel along the face, but only when the partner is
            // visible and passes the same test.
            if (pairs && hash(i, salt + 1) < .2F && j >= 0 && visible(j) && where.test(j)) {
                freckle(j);
            }
        }
    }

    /** Darkens light fur; very dark fur gets a lighter brown instead. */
    private void freckle(int i) {
        // Fur darker than 0.25 gets a brown blend, because darkening such fur would barely show.
        if (bl[i] < .25F) {
            blend(i, 0x9C8670, .8F);
        } else {
            darken(i, .55F);
        }
    }

    /** Three round white spots on the back and sides. */
    private void whiteSpots() {
        float len = bz1 - bz0;
        float halfW = (bx1 - bx0) / 2F;
        // Spot radius in texels.
        float r = small() ? 1.6F : 2.6F;
        // Targets on the +x side near the front, on the -x side near the back and on the top
        // slightly off centre, all at the top of the back.
        float[][] targets = {{bx1, by0, bz0 + len * .3F}, {bx0, by0, bz0 + len * .7F},
                {-halfW * .2F, by0, bz0 + len * .52F}};
        List<float[]> placed = new ArrayList<>();
        for (float[] target : targets) {
            float[] c = bestCentre(target, r, placed);
            placed.add(c);
            // Pixels up to 0.6 texels beyond the radius form a rim where about half get a
            // half-strength blend and the rest none.
            List<Integer> in = select(i -> isBody(i) && !udderPink(i) && dist(i, c) / t <= r + .6F);
            float mean = meanLightness(in);
            each(in, i -> blend(i, tone(CREAM, bl[i], mean, .4F),
                    dist(i, c) / t <= r ? .9F : hash(i, 26) < .5F ? .5F : 0F));
        }
    }

    /** Moves a spot centre up to two texels along the body to the darkest spot that
     *  keeps clear of the spots already placed; r is in texels. */
    private float[] bestCentre(float[] target, float r, List<float[]> placed) {
        // Tries five centres from two texels forward to two texels back, snapping coordinates to
        // the texel grid except those on the body's bounds.
        float[] best = null;
        float bestScore = Float.MAX_VALUE;
        for (int k = -2; k <= 2; k++) {
            float z = bz0 + Math.round((target[2] - bz0) / t + k) * t;
            float x = target[0] != bx0 && target[0] != bx1 ? bx0 + Math.round((target[0] - bx0) / t) * t : target[0];
            float y = target[1] != by0 && target[1] != by1 ? by0 + Math.round((target[1] - by0) / t) * t : target[1];
            float[] c = {x, y, z};
            boolean clear = true;
            for (float[] p : placed) {
                float dx = p[0] - x, dy = p[1] - y, dz = p[2] - z;
                // Centres closer than 2r + 1 texels to an earlier spot are blocked: with r = 2.6
                // that is 6.2 texels.
                if (Math.sqrt(dx * dx + dy * dy + dz * dz) / t < 2F * r + 1F) {
                    clear = false;
                }
            }
            float sum = 0F;
            int count = 0;
            for (int i = 0; i < n; i++) {
                if (isBody(i) && visible(i) && !tail(i) && dist(i, c) / t <= r) {
                    sum += bl[i];
                    count++;
                }
            }
            if (count != 0) {
                // Mean lightness is at most 1, so the penalty of 10 makes any clear centre beat
                // any blocked one; the 0.01 per step prefers smaller shifts when lightness ties.
                float score = sum / count + (clear ? 0 : 10) + Math.abs(k) * .01F;
                if (score < bestScore) {
                    bestScore = score;
                    best = c;
                }
            }
        }
        // Falls back to the unsnapped target when no candidate covers a visible body pixel.
        return best != null ? best : target;
    }

    /** Three or four dark spots with ragged rims. */
    private void pigSpots() {
        float len = bz1 - bz0;
        float halfW = (bx1 - bx0) / 2F;
        float bodyH = bodyHeight();
        // r is the dark core and rim the ragged outer edge, both in texels; bestCentre spaces
        // spots by the rim.
        float r = small() ? 1F : 1.6F;
        float rim = small() ? 1.6F : 2.2F;
        float[][] targets = {{bx1, by0, bz0 + len * .35F}, {bx0, by0 + bodyH * .45F, bz0 + len * .62F},
                {-halfW * .3F, by0, bz0 + len * .75F}, {bx1, by0 + bodyH * .6F, bz0 + len * .82F}};
        List<float[]> placed = new ArrayList<>();
        for (int k = 0; k < (small() ? 3 : 4); k++) {
            float[] c = bestCentre(targets[k], rim, placed);
            placed.add(c);
            // The core keeps 38% of its brightness; about 60% of rim pixels keep 65%.
            each(select(i -> isBody(i) && !tail(i) && dist(i, c) / t <= rim), i -> {
                if (dist(i, c) / t <= r) {
                    darken(i, .38F);
                } else if (hash(i, 27) < .6F) {
                    darken(i, .65F);
                }
            });
        }
    }

    /** One large dark patch on the right flank, with two small spots near it. */
    private void patch() {
        float bodyH = bodyHeight();
        float len = bz1 - bz0;
        // Centre on the +x side at 35% of body height and half the length, with radii of at least
        // three texels.
        float cx = bx1;
        float cy = by0 + bodyH * .35F;
        float cz = bz0 + len * .5F;
        float rx = Math.max((bx1 - bx0) * .3F, 3F * t);
        float ry = Math.max(bodyH * .45F, 3F * t);
        float rz = Math.max(len * .28F, 3F * t);
        float[] d = new float[n];
        for (int i = 0; i < n; i++) {
            if (isBody(i)) {
                float dx = (s.px[i] - cx) / rx;
                float dy = (s.py[i] - cy) / ry;
                float dz = (s.pz[i] - cz) / rz;
                // Ellipsoid distance squared: 1 is the edge. Noise shifts it by up to 0.4 either
                // way, so the outline is irregular.
                d[i] = dx * dx + dy * dy + dz * dz + (noise(i, 2, 1.5F) - .5F) * .8F;
            }
        }
        each(select(i -> isBody(i) && !tail(i) && d[i] < 1F),
                i -> darken(i, d[i] > .75F && hash(i, 28) < .4F ? .55F : .38F));
        // Two small spots on the +x face in a shell just outside the patch, at least three texels
        // apart.
        each(scatter(i -> isBody(i) && s.nx[i] > .7F && d[i] > 1.3F && d[i] < 1.9F, 2, 3F, 29),
                i -> darken(i, .45F));
    }

    /** A dark bristle ridge along the spine and the top of the head. */
    private void bristly() {
        for (int i : select(i -> isBody(i) && up(i))) {
            // Distance from the spine in texels.
            float ax = Math.abs(s.px[i]) / t;
            boolean taper = along(i) > .85F;
            // The hash is keyed by the half-texel z row and the side of the spine, so each row on
            // each side is a whole tuft or none.
            boolean tuft = hash(Math.round(s.pz[i] / t * 2F), s.px[i] > 0F ? 1 : 0, 0, seed * 31 + 30) > .5F;
            if (ax < .9F) {
                darken(i, hash(i, 31) > .93F ? .6F : .45F);
            } else if (!taper && ax < 1.9F && tuft) {
                darken(i, hash(i, 32) < .3F ? .8F : .6F);
            } else if (!taper && ax < 2.9F && hash(i, 33) > .85F) {
                darken(i, .7F);
            }
        }
        // Top of the main head, skipping its frontmost texel.
        for (int i : select(i -> isMainHead(i) && up(i) && s.pz[i] > hz0 + t)) {
            float ax = Math.abs(s.px[i]) / t;
            if (ax < .6F) {
                darken(i, .5F);
            } else if (ax < 1.6F && hash(i, 34) > .5F) {
                darken(i, .65F);
            }
        }
    }

    /** Scattered pale hairs; no two touch along an atlas row or column. */
    private void roan() {
        boolean[] taken = new boolean[n];
        for (int i : select(this::isBody)) {
            // About 22% of top and side pixels and 7% of undersides are candidates; pink and grey
            // pixels are skipped.
            if (pinkish(i) || greyPatch(i) || hash(i, 35) >= (down(i) ? .07F : .22F)) {
                continue;
            }
            int x = i % w;
            // A candidate is dropped when the pixel to its left in the same atlas row, or the one
            // above it, was taken; x > 0 stops the left check wrapping to the previous row.
            if (x > 0 && taken[i - 1] || i >= w && taken[i - w]) {
                continue;
            }
            taken[i] = true;
            float[] c = hsl(img[i]);
            float lift = hash(i, 36) < .5F ? .3F : .36F;
            // Saturation falls to 45% and lightness rises by 0.3 or 0.36, to no less than 0.55.
            setRgb(i, rgb(c[0], c[1] * .45F, Math.max(c[2] + lift, .55F)));
        }
    }

    /** Wavy dark stripes every third texel across the body. */
    private void brindle() {
        for (int i : select(i -> isBody(i) && !down(i) && !pinkish(i) && !greyPatch(i))) {
            // Front and back faces count along x, the rest along z, so stripes cross the body's
            // length.
            float u = (Math.abs(s.nz[i]) > .7F ? s.px[i] : s.pz[i]) / t;
            // Noise on a five-texel lattice moves the stripes by up to 1.2 texels either way.
            float wobble = (noise3(s.px[i] / t / 5F, s.py[i] / t / 5F, s.pz[i] / t / 5F, seed * 31 + 37, 1F)
                    - .5F) * 2.4F;
            // One texel in three is a stripe: u + wobble of 6.4 floors to 6 and is painted, 7.1
            // floors to 7 and is not; low noise leaves gaps.
            if (Math.floorMod((int) Math.floor(u + wobble), 3) == 0 && !(noise(i, 38, 2F) < .3F)) {
                if (bl[i] < .22F) {
                    blend(i, 0x74563A, .75F);
                } else {
                    darken(i, .55F);
                }
            }
        }
    }

    /** A short diagonal scar on the right flank, placed where the fur is most even. */
    private void scar() {
        int length = small() ? 4 : 6;
        float bodyH = bodyHeight();
        // the start whose diagonal run has the least variance in lightness and the fewest grey pixels
        int best = -1;
        float bestScore = Float.MAX_VALUE;
        // Candidates lie on the +x face between 35% and 70% of the length and 20% to 55% of body
        // height below the back.
        for (int i : select(i -> isBody(i) && visible(i) && s.nx[i] > .7F && along(i) > .35F && along(i) < .7F
                && belowBack(i) > bodyH * .2F && belowBack(i) < bodyH * .55F)) {
            float sum = 0F, sq = 0F, patches = 0F;
            boolean ok = true;
            int cur = i;
            for (int k = 0; k < length; k++) {
                // Runs that step off the facet or onto a hidden or transparent pixel are rejected.
                if (cur < 0 || !visible(cur)) {
                    ok = false;
                    break;
                }
                sum += bl[cur];
                sq += bl[cur] * bl[cur];
                if (greyPatch(cur)) {
                    patches++;
                }
                cur = neighbor(cur, 1, 1);
            }
            if (!ok) {
                continue;
            }
            float mean = sum / length;
            // Variance plus one per grey pixel plus a tiny hash tie-break. Lightness 0.5, 0.5,
            // 0.6, 0.6 gives mean 0.55 and variance 0.305 - 0.3025 = 0.0025.
            float score = sq / length - mean * mean + patches + hash(i, 39) * .001F;
            if (score < bestScore) {
                bestScore = score;
                best = i;
            }
        }
        if (best < 0) {
            return;
        }
        // light fur gets a red scar with a pale rim; darker fur gets a pale scar with a darker edge
        float fur = 0F;
        for (int k = 0, cur = best; k < length && cur >= 0; k++, cur = neighbor(cur, 1, 1)) {
            fur += bl[cur] / length;
        }
        for (int k = 0, cur = best; k < length && cur >= 0; k++, cur = neighbor(cur, 1, 1)) {
            // Fur of 0.62 or more gets the red scar; fur under 0.30 a fixed pale colour; in
            // between, a lighter, less saturated version of the fur.
            if (fur >= .62F) {
                blend(cur, 0x9B3C3C, .85F);
                // On an x face b is y, so this is the pixel one texel above; every second step
                // gets a pale rim pixel there.
                int rimPixel = neighbor(cur, 0, -1);
                if (k % 2 == 1 && rimPixel >= 0) {
                    blend(rimPixel, 0xF5C8C0, .70F);
                }
            } else {
                float[] c = hsl(base[cur]);
                setRgb(cur, fur < .30F ? 0xC9B3A5 : rgb(c[0], c[1] * .6F, Math.min(.85F, c[2] + .30F)));
                // One texel below, on even steps, gets a darker edge.
                int edge = neighbor(cur, 0, 1);
                if (k % 2 == 0 && edge >= 0) {
                    if (fur < .30F) {
                        blend(edge, 0x9E8478, .80F);
                    } else {
                        darken(edge, .60F);
                    }
                }
            }
        }
    }

    /** Short straws on the top of the head, the back and the upper sides. */
    private void hay() {
        // Head and body anchors come from separate calls, so the three-texel spacing only holds
        // within each group.
        List<Integer> anchors = new ArrayList<>(scatter(i -> isMainHead(i) && up(i), 2, 3F, 40));
        anchors.addAll(scatter(i -> isBody(i) && !tail(i) && (up(i) || side(i) && belowBack(i) < bodyHeight() * .5F),
                small() ? 8 : 14, 3F, 41));
        int[][] directions = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int i : anchors) {
            // The modulo keeps a hash of exactly 1 in range.
            int[] dir = directions[(int) (hash(i, 42) * 4) % 4];
            int length = hash(i, 43) < .5F ? 2 : 3;
            int cur = i;
            for (int k = 0; k < length && cur >= 0 && !tail(cur); k++, cur = neighbor(cur, dir[0], dir[1])) {
                // Each straw is two or three pixels with a darker last pixel, stopping at a facet
                // edge or the tail.
                blend(cur, k == length - 1 ? 0xA8862C : 0xF2DC6A, .90F);
            }
        }
    }

    /** A dark stripe along the top and back of the head. */
    private void crest() {
        // Any head box, not only the main one, within one texel of the centre line and not facing
        // forward.
        for (int i : select(i -> isHead(i) && !eye[i] && !front(i) && Math.abs(s.px[i]) < t)) {
            // The top stripe sits on the highest head faces, behind the front quarter of the main
            // head.
            boolean top = up(i) && s.py[i] <= headTop + .01F && s.pz[i] > hz0 + (hz1 - hz0) * .25F;
            // Back faces from the head top down to 1.2 texels below it.
            boolean back = s.nz[i] > .7F && s.py[i] < headTop + 1.2F * t;
            if (top || back) {
                darken(i, hash(i, 45) < .25F ? .6F : .4F);
            }
        }
    }

    /** Darker neck feathers on the lower head, the nape and the front of the body. */
    private void hackles() {
        float headH = hy1 - hy0;
        float band = Math.max(headH * 0.3F, 2F * t);
        float midZ = (hz0 + hz1) / 2F;
        for (int i : select(i -> isHead(i) && !eye[i])) {
            // The lower band of the head from its bottom up: 30% of head height or two texels,
            // plus one texel in about half the columns.
            boolean b = hy1 - s.py[i] < band + (columnHash(i, 46) > .5F ? t : 0F);
            // Everything behind the main head's midpoint and lower than 2.5 texels above the
            // body's top.
            boolean nape = s.pz[i] > midZ && s.py[i] > by0 - 2.5F * t;
            if (b || nape) {
                hackle(i, 1F);
            }
        }
        for (int i : select(this::isBody)) {
            // On the body: the top front 30% where mirrored noise is high, the top 1.5 texels of
            // the sides in the front 20%, and the top two texels of the front, all at strength
            // 0.7.
            boolean shoulders = up(i) && along(i) < .3F && mirrorNoise(i, 47, 1.5F) > .35F;
            boolean flank = Math.abs(s.nx[i]) > .7F && belowBack(i) < 1.5F * t && along(i) < .2F;
            boolean chest = front(i) && belowBack(i) < 2F * t;
            if (shoulders || flank || chest) {
                hackle(i, .7F);
            }
        }
    }

    private void hackle(int i, float strength) {
        // Pale grey-white feathers get a brown blend instead of darkening; otherwise strength 1
        // keeps 55% and 0.7 keeps 68.5%.
        if (bs[i] < .15F && bl[i] > .6F) {
            blend(i, 0x8F735C, .7F * strength);
        } else {
            darken(i, 1F - .45F * strength);
        }
    }

    /** Every third texel row is a dark bar: along z on top and bottom faces, down y elsewhere. */
    private boolean barRow(int i) {
        // Rows count from the front on top and bottom faces and up from the belly elsewhere: a
        // pixel 4.5 texels up floors to 4, and 4 mod 3 = 1 makes it a bar.
        float row = Math.abs(s.ny[i]) > .7F ? (s.pz[i] - bz0) / t : (by1 - s.py[i]) / t;
        return Math.floorMod((int) Math.floor(row), 3) == 1;
    }

    /** Dark lacing on the wings, with a faint light row below the dark edge. */
    private void lace() {
        for (int i : select(this::isWing)) {
            // r counts texel rows up from the bottom of the wings and c columns back from their
            // front edge.
            int r = (int) Math.floor((wy1 - s.py[i]) / t);
            int c = (int) Math.floor((s.pz[i] - wz0) / t);
            boolean dark;
            if (Math.abs(s.nx[i]) > .7F) {
                // Side faces: the bottom row plus every third column in rows 1 and 2; front and
                // back faces: the bottom three rows; top and bottom faces: the whole underside and
                // every other column on top.
                dark = r == 0 || (r == 1 || r == 2) && Math.floorMod(c, 3) == 0;
            } else if (Math.abs(s.nz[i]) > .7F) {
                dark = r <= 2;
            } else {
                dark = down(i) || Math.floorMod(c, 2) == 0;
            }
            if (dark) {
                darken(i, .38F);
            } else if (r == 1 || r == 2) {
                // Rows 1 and 2 that stay undarkened are lifted 10% towards white.
                blend(i, 0xFFFFFF, .10F);
            }
        }
    }

    private boolean breast(int i) {
        // && binds tighter than ||: any front face, undersides in the front 30%, or side faces in
        // the front 12% and lower 60% of the body.
        return front(i) || down(i) && along(i) < .3F || Math.abs(s.nx[i]) > .7F && along(i) < .12F
                && aboveBelly(i) < bodyHeight() * .6F;
    }

    /** Dark blotches of one to three pixels on the body and wings. */
    private void mottled() {
        int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        // Fourteen centres three texels apart; each grows one or two neighbours in hashed
        // directions, which may repeat the same pixel and darken it again.
        for (int c : scatter(i -> (isBody(i) || isWing(i)) && !down(i), 14, 3F, 51)) {
            darken(c, .45F);
            int grow = hash(c, 52) < .5F ? 1 : 2;
            for (int k = 0; k < grow; k++) {
                int[] st = steps[(int) (hash(c, 53 + k) * 4) % 4];
                int j = neighbor(c, st[0], st[1]);
                if (j >= 0) {
                    darken(j, .60F);
                }
            }
        }
    }

    /** Sooty patches on the body and wings and on the back of the head. */
    private void sooty() {
        // Body and wing pixels where a two-texel noise field is high.
        each(select(i -> (isBody(i) || isWing(i)) && noise(i, 14, 2F) > .58F),
                i -> blend(i, 0x34302E, .60F));
        float midZ = (hz0 + hz1) / 2F;
        // Mirrored noise gives matching sooty patches on both sides of the back of the head.
        each(select(i -> isHead(i) && !eye[i] && !front(i) && s.pz[i] > midZ
                        && mirrorNoise(i, 15, 1.5F) > .5F),
                i -> blend(i, 0x34302E, .55F));
    }

    private void each(List<Integer> pixels, PixelAction action) {
        for (int i : pixels) {
            // Skips pixels transparent in base; blend and darken also leave pixels transparent in
            // img alone.
            if (opaque(i)) {
                action.paint(i);
            }
        }
    }

    @FunctionalInterface
    private interface PixelAction {
        void paint(int i);
    }

    // ------------------------------------------------------------------
    // Pixel helpers
    // ------------------------------------------------------------------

    private void blend(int i, int rgb, float k) {
        // Linear per-channel move towards the colour, keeping alpha: a channel of 100 moved
        // towards 200 at 0.85 becomes 185.
        int argb = img[i];
        int a = argb >>> 24;
        if (a == 0 || k <= 0F) {
            return;
        }
        int r = Math.round(((argb >> 16) & 0xFF) + (((rgb >> 16) & 0xFF) - ((argb >> 16) & 0xFF)) * k);
        int g = Math.round(((argb >> 8) & 0xFF) + (((rgb >> 8) & 0xFF) - ((argb >> 8) & 0xFF)) * k);
        int b = Math.round((argb & 0xFF) + ((rgb & 0xFF) - (argb & 0xFF)) * k);
        img[i] = (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void darken(int i, float f) {
        int argb = img[i];
        int a = argb >>> 24;
        if (a == 0) {
            return;
        }
        // Scales each channel by f, e.g. 200 at 0.55 becomes 110; alpha is kept.
        int r = Math.round(((argb >> 16) & 0xFF) * f);
        int g = Math.round(((argb >> 8) & 0xFF) * f);
        int b = Math.round((argb & 0xFF) * f);
        img[i] = (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void setRgb(int i, int rgb) {
        // Replaces the colour but keeps the pixel's alpha, and skips transparent pixels.
        int a = img[i] >>> 24;
        if (a != 0) {
            img[i] = (a << 24) | (rgb & 0xFFFFFF);
        }
    }

    /** Shifts a colour by the pixel's lightness relative to the mean, keeping the fur's shading. */
    private static int tone(int rgb, float lightness, float mean, float gain) {
        // Adds the same offset to every channel and clamps: lightness 0.6 against a mean of 0.5
        // with gain 0.5 gives round(12.75) = 13.
        int d = Math.round((lightness - mean) * gain * 255F);
        return clamp(((rgb >> 16) & 0xFF) + d) << 16
                | clamp(((rgb >> 8) & 0xFF) + d) << 8
                | clamp((rgb & 0xFF) + d);
    }

    /** A paler, less saturated version of the colour. */
    private static int paleOf(int argb) {
        // Lightness moves 55% of the way to 0.9 and saturation drops to 75%: lightness 0.4 becomes
        // 0.675. The result has no alpha; blend keeps the pixel's own.
        float[] c = hsl(argb);
        return rgb(c[0], c[1] * .75F, c[2] + (.90F - c[2]) * .55F);
    }

    /**
     * Channel-wise interpolation from a (k = 0) to b (k = 1), without alpha.
     */
    private static int mix(int a, int b, float k) {
        int r = Math.round(((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * k);
        int g = Math.round(((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * k);
        int bl = Math.round((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * k);
        return r << 16 | g << 8 | bl;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static float lightness(int argb) {
        return hsl(argb)[2];
    }

    /**
     * Whether an HSL colour is in a per-species set of protected tones: very dark for every name,
     * near-white for cows and pigs, light saturated reds for cows, and for other names saturated
     * reds and saturated hues between 40 and 65.
     */
    static boolean keep(String animal, float h, float s, float l) {
        return switch (animal) {
            case "cow" -> l < .1F || l > .9F && s < .12F || (h > 330 || h < 20) && s > 0.25F && l > .55F;
            case "pig" -> l < .1F || l > .92F && s < .10F;
            default -> l < .1F || (h > 340 || h < 12) && s > 0.55F || (h > 40 && h < 65) && s > 0.45F;
        };
    }

    /** Value noise in [0,1]: hashed lattice values blended linearly. */
    private static float noise3(float x, float y, float z, int seed, float cell) {
        // cell sets the lattice spacing in the caller's units: a cell of 1.5 puts lattice points
        // 1.5 texels apart.
        x /= cell;
        y /= cell;
        z /= cell;
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y), iz = (int) Math.floor(z);
        float tx = x - ix, ty = y - iy, tz = z - iz;
        float c00 = lerp(hash(ix, iy, iz, seed), hash(ix + 1, iy, iz, seed), tx);
        float c10 = lerp(hash(ix, iy + 1, iz, seed), hash(ix + 1, iy + 1, iz, seed), tx);
        float c01 = lerp(hash(ix, iy, iz + 1, seed), hash(ix + 1, iy, iz + 1, seed), tx);
        float c11 = lerp(hash(ix, iy + 1, iz + 1, seed), hash(ix + 1, iy + 1, iz + 1, seed), tx);
        // Plain linear blending of the eight corners, first along x, then y, then z.
        return lerp(lerp(c00, c10, ty), lerp(c01, c11, ty), tz);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float hash(int x, int y, int z, int seed) {
        // int arithmetic wraps silently, which is part of the mixing.
        int v = x * 374761393 + y * 668265263 + z * 1274126177 + seed * 0x9E3779B1;
        v = (v ^ (v >>> 13)) * 1103515245;
        // Sixteen bits scaled by 65535, so the result covers 0 to 1 inclusive; callers that index
        // arrays clamp or take a modulo for the case of exactly 1.
        return ((v ^ (v >>> 16)) & 0xFFFF) / 65535F;
    }

    // ------------------------------------------------------------------
    // HSL in 0-360 / 0-1
    // ------------------------------------------------------------------

    static float[] hsl(int argb) {
        // Standard RGB to HSL with hue in degrees; greys, where max equals min, get hue 0 and
        // saturation 0.
        float r = ((argb >> 16) & 0xFF) / 255F, g = ((argb >> 8) & 0xFF) / 255F, b = (argb & 0xFF) / 255F;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2F, hh = 0F, s = 0F;
        if (max != min) {
            float d = max - min;
            s = l > .5F ? d / (2 - max - min) : d / (max + min);
            if (max == r) {
                hh = (g - b) / d + (g < b ? 6 : 0);
            } else if (max == g) {
                hh = (b - r) / d + 2;
            } else {
                hh = (r - g) / d + 4;
            }
            hh *= 60F;
        }
        return new float[]{hh, s, l};
    }

    private static int rgb(float h, float s, float l) {
        float c = (1 - Math.abs(2 * l - 1)) * s;
        // Wraps any hue, negative ones included, into 0 to 360 before splitting it into six
        // sectors.
        float hp = ((h % 360) + 360) % 360 / 60F;
        float x = c * (1 - Math.abs(hp % 2 - 1));
        float m = l - c / 2;
        float r, g, b;
        if (hp < 1) {
            r = c;
            g = x;
            b = 0;
        } else if (hp < 2) {
            r = x;
            g = c;
            b = 0;
        } else if (hp < 3) {
            r = 0;
            g = c;
            b = x;
        } else if (hp < 4) {
            r = 0;
            g = x;
            b = c;
        } else if (hp < 5) {
            r = x;
            g = 0;
            b = c;
        } else {
            r = c;
            g = 0;
            b = x;
        }
        return clamp(Math.round((r + m) * 255F)) << 16
                | clamp(Math.round((g + m) * 255F)) << 8
                | clamp(Math.round((b + m) * 255F));
    }
}
