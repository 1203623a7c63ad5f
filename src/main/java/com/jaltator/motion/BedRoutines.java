package com.jaltator.motion;

/**
 * The bedtime performances, authored as one animation clock per routine. Each tick of a
 * routine has a {@link Frame} describing the whole body for that tick.
 *
 * Heights are relative to the model's hips: the floor is {@code -HIPS}.
 */
public final class BedRoutines {

    public enum Routine {
        /** Hind-leg sit: stand → turn and sit → shuffle onto the bed → lie back. */
        SIT_AND_LIE,
        /** Forepaws stretched up, then the sit and lie-back with the paws behind the head. */
        STRETCH,
        /** Sniffs at the bed, drops onto it, bounces and settles. */
        FLOP,
        /** Crawls onto the bed on all fours, then rolls onto the back. */
        CRAWL
    }

    /** Everything the scene needs for one frame: where to place the body, how it faces and
     *  tips, and the limb angles. Once {@code lying} is set the rest is unused. */
    public static final class Frame {
        public boolean lying;
        public float x, y, z;
        public float facing;
        /** Tip of the body, degrees — 90 lays it flat on the bed. */
        public float tilt;
        /** Height of the point the body turns about; the hips by default. */
        public float pivot = HIPS;
        public float roll;   // turn about the facing axis, degrees
        public float pitch;  // dip of the spine, degrees
        /** Hind-left, hind-right, front-left, front-right, tail — null = rest pose. */
        public float[] limbs;
    }

    public static final float HIPS = 0.704f;
    private static final float FEET_Z = -1.52f;  // standing hind-foot depth
    private static final float HIPS_Z = -0.816f; // hind-leg pivot depth
    private static final float SITTING = -1.41f; // thigh bend when sitting

    private BedRoutines() {}

    private static final float HALF_PI = (float) (Math.PI / 2);
    private static final float PI = (float) Math.PI;

    /** Ticks a routine takes before the body holds the lying pose. */
    public static float settled(Routine r) {
        return switch (r) {
            // 46 is the 40-tick sit period plus the 6-tick hold.
            case SIT_AND_LIE -> 46;
            // 58 is the sit spliced in at tick 12 plus its 46 ticks.
            case STRETCH -> 58;
            case FLOP -> 48;
            case CRAWL -> 56;
        };
    }

    /** Tick at which the body of a routine has come down on the bed. */
    public static float landed(Routine r) {
        return switch (r) {
            // Each value is where that routine's last descending phase ends: the hold at 40, 12 +
            // 40 for the stretch, the end of the fall at 22, and the end of the lowering at 46.
            case SIT_AND_LIE -> 40;
            case STRETCH -> 52;
            case FLOP -> 22;
            case CRAWL -> 46;
        };
    }

    /** How far back the blanket sits for a routine; shorter for the crawl and the flop. */
    public static float blanketBack(Routine r) {
        return r != Routine.CRAWL && r != Routine.FLOP ? 8f : 6f;
    }

    /** Smoothstep. */
    static float smooth(float t) {
        t = Math.max(0f, Math.min(1f, t));
        return t * t * (3f - 2f * t);
    }

    /** Normalized progress of {@code t} within [from, to], smoothed. */
    private static float span(float t, float from, float to) {
        // from must be less than to, because equal bounds divide by zero. The clamp in smooth
        // holds 0 before from and 1 after to.
        return smooth((t - from) / (to - from));
    }

    private static float lerp(float k, float a, float b) { return a + (b - a) * k; }

    /** The body for one tick. {@code bedTop} is the lying surface's height over its anchor point. */
    public static Frame frame(Routine r, float t, float bedTop) {
        Frame f = new Frame();
        // Every routine's last phase ends exactly at its settled tick, so from here on only the
        // lying flag matters and every other field keeps its default.
        if (t >= settled(r)) { f.lying = true; return f; }
        switch (r) {
            case SIT_AND_LIE -> sitAndLie(f, t, bedTop, 0f, false);
            case STRETCH -> stretch(f, t, bedTop);
            case FLOP -> flop(f, t, bedTop);
            case CRAWL -> crawl(f, t, bedTop);
        }
        return f;
    }

    /**
     * The hind-leg sit and the lie-back, parametrised so {@link #stretch} can splice a full
     * sit into itself at a clock offset (the sit starts at {@code from}).
     */
    private static void sitAndLie(Frame f, float t, float bedTop, float from, boolean paws) {
        float lying = bedTop + 0.10f - HIPS;
        float period = 40f;
        // from + 46 is the settled tick for both callers: 46 with from 0, and 58 with from 12.
        float end = from + period + 6f;

        if (t < from + 8) { // stand still
            stand(f, t, from);
        } else if (t < from + 18) { // turn round and squat onto the seat
            float k = span(t, from + 8, from + 18);
            // Scaling by 1.7 completes the turn at k ≈ 0.59, and the sideways slide only starts at
            // k = 0.25.
            float u = smooth(Math.min(1f, k * 1.7f)); // the turn finishes before the squat does
            float side = span(k, 0.25f, 1f);
            // -270 is the same heading as 90, where the shuffle picks the turn up.
            f.facing = lerp(u, -90, -270); // a half turn
            f.x = lerp(side, 1f, 0.34f);
            f.z = HIPS_Z;
            f.y = lerp(side, 0f, lying);
            f.pitch = 15f;
            f.limbs = new float[]{SITTING * side, SITTING * side, -0.3f * side, -0.3f * side, 0.05f};
        } else if (t < from + 28) { // shuffle round on the seat
            float k = span(t, from + 18, from + 28);
            float dip = (float) Math.sin(k * Math.PI) * 0.20f; // legs lift and drop back
            f.facing = lerp(k, 90, 180); // continues the turn to square on the bed
            f.x = lerp(k, 0.34f, 0f);
            f.z = HIPS_Z; // rear planted
            f.y = lying;
            f.pitch = 10f;
            f.limbs = new float[]{SITTING - dip, SITTING - dip, -0.3f, -0.3f, 0.05f};
        } else if (t < from + 40) { // tip back onto the bed
            float k = span(t, from + 28, from + 40);
            float tip = 90f * k;
            // This runs from -π/2 at k = 0 to 0 when the body is flat.
            float rad = (float) Math.toRadians(tip) - HALF_PI; // gathered thigh then extends to 0
            float arch = 0.16f * (1f - k); // the hips carry a slight arch, levelling out
            // With the paws behind the head the forepaws go up and back; otherwise they rest.
            float arm = paws ? lerp(k, -0.3f, -3.0f) : lerp(k, -0.3f, 0f);
            f.facing = 180;
            f.x = 0;
            f.z = HIPS_Z;
            // The body rises 0.025 from the seat height to the lying height.
            f.y = lerp(k, lying, bedTop + 0.125f - HIPS); // rises onto the lying surface
            f.tilt = tip;
            f.pitch = lerp(k, 10f, -10f);
            f.limbs = new float[]{rad + arch, rad + arch, arm, arm, paws ? lerp(k, 0.05f, 0.55f) : 0.05f};
        } else { // hold
            float k = span(t, from + period, end);
            f.facing = 180;
            f.z = HIPS_Z;
            f.y = bedTop + 0.125f - HIPS;
            f.tilt = 90f;
            f.pitch = -10f;
            float arm = paws ? -3.0f : 0f;
            f.limbs = new float[]{0, 0, arm, arm, paws ? 0.55f : 0.05f};
        }
    }

    private static void stand(Frame f, float t, float from) {
        f.facing = -90;
        f.x = 1f;
        f.z = HIPS_Z;
        f.y = 0f;
        f.pitch = 35f;
        f.limbs = null;
    }

    /**
     * A standing stretch with the forepaws reaching up, then the sit and lie-back with the
     * paws behind the head, which come back down at the end.
     */
    private static void stretch(Frame f, float t, float bedTop) {
        if (t < 12) { // stand side-on and reach the forepaws up
            float c = span(t, 0f, 5f);
            // The paws rise over ticks 0–5, hold until 8, and are back to 0 by 12, when the sit
            // takes over.
            float out = c * (1f - span(t, 8f, 12f)); // paws lift, then fold back down
            f.facing = -90;
            f.x = 1f;
            f.z = HIPS_Z;
            f.pitch = lerp(out, 20f, -35f);
            f.limbs = new float[]{0, 0, -2.9f * out, -2.9f * out, 0.25f * out};
        } else { // sit and lie back with the paws behind the head
            sitAndLie(f, t, bedTop, 12f, true);
            // Tick 52 is where the spliced sit reaches its hold (12 + 40). The override runs 6
            // ticks to end at settled, 58.
            if (t >= 52) { // the paws come down from behind the head
                float d = span(t, 52f, 52f + 6f);
                float a = -3.0f, b = 0.0f;
                f.limbs = new float[]{0, 0, lerp(d, a, b), lerp(d, a, b), lerp(d, 0.55f, 0.05f)};
            }
        }
    }

    private static void flop(Frame f, float t, float bedTop) {
        final float standZ = FEET_Z - 0.40f;
        final float seatZ = FEET_Z + 0.20f;
        if (t < 12) { // sniffs at the bed
            float k = span(t, 2f, 12f);
            float wob = (float) Math.sin(k * Math.PI) * 0.12f; // the stance bows out a touch
            f.facing = 180;
            f.z = standZ;
            f.y = -wob * 0.3f;
            f.pitch = lerp(k, 10f, -20f); // drops into the sniff
            f.limbs = new float[]{-wob, -wob, lerp(k, 0f, -0.5f), lerp(k, 0f, -0.5f), lerp(k, 0.1f, 1.35f)};
        } else if (t < 22) { // drops onto the bed
            // Linear k squared rather than smoothed, so the fall speeds up and reaches e = 1
            // exactly at landed, tick 22.
            float k = (t - 12f) / 10f;
            float e = k * k; // accelerating fall
            f.facing = 180;
            f.z = lerp(e, standZ, seatZ);
            f.y = lerp(e, 0f, bedTop + 0.13f - HIPS);
            f.tilt = 90f * e;
            f.pitch = -20f;
            float tuck = HALF_PI * e;
            float arm = lerp(e, -0.5f, 0f); // down in the sniff, settling under the chest
            f.limbs = new float[]{tuck * 0.9f, tuck, arm, arm, 1.35f};
        } else if (t < 32) { // bounces on landing
            float k = (t - 22f) / 10f;
            // |sin 2πk| gives two bounces in 10 ticks. Their height shrinks with 1 − k, e.g. k =
            // 0.25 gives 0.14 × 0.75 = 0.105, and ends at 0.
            float j = (float) (Math.abs(Math.sin(k * Math.PI * 2)) * 0.14 * (1f - k)); // bounce, decaying
            f.facing = 180;
            f.z = seatZ;
            f.y = bedTop + 0.13f - HIPS + j;
            f.tilt = 90f;
            f.pitch = -10f;
            // 0.45π equals tuck × 0.9 at the end of the fall, so the hind legs carry on without a
            // jump.
            f.limbs = new float[]{(float) Math.PI * 0.45f, HALF_PI, 0f, 0f, lerp(k, 1.35f, 1.1f)};
        } else { // settles back on the bed while the legs stretch out
            float k = span(t, 32f, 44f);
            f.facing = 180;
            f.z = lerp(k, seatZ, HIPS_Z);
            f.y = bedTop + 0.13f - HIPS;
            f.tilt = 90f;
            f.pitch = -10f;
            float legs = HALF_PI * (1f - k); // drawn up, wiggling, stretching out flat
            // Three half-waves over the settle, fading with 1 − k so the legs finish exactly flat.
            float wig = (float) Math.sin(k * Math.PI * 3) * 0.25f * (1f - k);
            f.limbs = new float[]{legs * 0.9f + wig, legs - wig, 0, 0, lerp(k, 1.1f, 0.05f)};
        }
        // Pins the limbs flat from 44 until settled at 48.
        if (t >= 44) { // legs flat from here on
            f.limbs = new float[]{0, 0, 0, 0, 0.05f};
        }
    }

    /**
     * Crawls up onto the bed on all fours, drags itself along, lowers onto the bed and rolls
     * onto its back.
     */
    private static void crawl(Frame f, float t, float bedTop) {
        final float standZ = FEET_Z - 0.5f;
        final float tilt = 78f; // forward tip of the body while crawling
        float theta = (float) Math.toRadians(tilt);
        // The body sits 0.55 above the lying surface while on all fours.
        float dropped = bedTop + 0.02f - HIPS + 0.55f; // body height while crawling on the bed
        if (t < 6f) { // stands at the bedside
            f.facing = 0;
            f.z = standZ;
            f.pitch = 30f;
            f.limbs = null;
        } else if (t < 16) { // climbs onto the bed
            float k = span(t, 6f, 16f);
            f.facing = 0;
            f.z = lerp(k, standZ, -1.17f);
            f.y = lerp(k, 0f, dropped) + (float) Math.sin(Math.PI * k) * 0.15f;
            f.tilt = tilt * k;
            f.pitch = lerp(k, 30f, -20f);
            float arms = -theta * k;
            float legs = (-theta + 0.9f) * k;
            // The hind-left leg trails the right by 0.4 at mid-climb and rejoins it at both ends.
            f.limbs = new float[]{legs - 0.4f * (float) Math.sin(Math.PI * k), legs, arms, arms, 0.05f};
        } else if (t < 40) { // crawls along the bed, one stride every 8 ticks
            float k = (t - 16f) / 24f;
            // One full cycle every 8 ticks gives three strides over the 24 ticks. At t = 40 the
            // phase is 6π, so wave is 0 and the limbs match the start of the lowering.
            float phase = (t - 16f) / 8f * 2f * PI;
            float wave = (float) Math.sin(phase);
            f.facing = 0;
            f.z = lerp(smooth(k), -1.17f, HIPS_Z);
            // |sin| bobs twice per stride and is 0 at t = 40, so the height meets dropped without
            // a step.
            f.y = dropped + Math.abs((float) Math.sin(phase)) * 0.03f;
            f.tilt = tilt;
            f.pitch = -20f;
            float arms = -theta;
            float legs = -theta + 0.9f;
            f.limbs = new float[]{legs - 0.3f * wave, legs + 0.3f * wave, arms + 0.35f * wave, arms - 0.35f * wave, 0.05f};
        } else if (t < 46) { // lowers onto the bed and straightens out
            float k = span(t, 40f, 46f);
            f.facing = 0;
            f.z = HIPS_Z;
            f.y = lerp(k, dropped, bedTop + 0.125f - HIPS);
            f.tilt = lerp(k, tilt, 90f);
            f.pitch = -20f;
            f.limbs = new float[]{lerp(k, -theta + 0.9f, 0f), lerp(k, -theta + 0.9f, 0f), lerp(k, -theta, 0f),
                    lerp(k, -theta, 0f), 0.05f};
        } else { // rolls onto its back
            float k = span(t, 46f, 56f);
            f.facing = 0;
            f.z = HIPS_Z;
            f.y = bedTop + 0.125f - HIPS + (float) Math.sin(Math.PI * k) * 0.12f;
            f.tilt = 90f;
            // Turning 0 to 180 about the facing axis lands the body on its back while it stays
            // tilted flat.
            f.roll = 180f * k;
            f.pitch = lerp(k, -20f, -10f);
            f.limbs = new float[]{0f, 0f, 0f, 0f, 0.05f + (float) Math.sin(Math.PI * k) * 0.4f};
        }
    }
}
