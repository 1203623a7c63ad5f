/*
 * Plays keyframed first-person pose clips on the main-hand item and, on each swing, hands a
 * sampled blade-tip path to WeaponSweeps.spawn. The click hooks pick a clip from the held tool's
 * profile: beginClick first, then onAttack for a hit and/or onEmptySwing. tick runs each client
 * tick to follow the host swing, hold or release trident and spear charge poses, prepare a mace
 * fall and ease back to idle. apply transforms the PoseStack while rendering. All of this shares
 * static state (the playing clip, its nanoTime start and the pose it blends from), and each new
 * clip starts from the pose the previous one had reached.
 */
package com.jaltator.combat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jaltator.Tactile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Keyframed first-person weapon poses: per-tool swing clips, trident and spear
 * charge poses, and the sweep spawned along each swing.
 */
public final class WeaponAnimations {

    /**
     * Six zeros: x/y/z offset, yaw, roll, pitch. eval and pose() can hand this same array out as a
     * pose, so no caller may write into a returned pose.
     */
    private static final float[] IDLE = new float[6]; // rest pose
    /**
     * One 50 ms game tick in nanoseconds; pose() divides elapsed nanoTime by it, so clip time is
     * fractional and keeps moving between ticks.
     */
    private static final long TICK_NS = 50_000_000L;
    /**
     * A normal swing within one second of the previous swing counts as a quick follow-up for
     * choosing variant B in swing().
     */
    private static final long ALTERNATE_NS = 1_000_000_000L;

    /**
     * Gate checked by swing() and tick(); when it is false, tick drops the clip and swing
     * ownership.
     */
    private static boolean on() {
        return Tactile.config.enabled && Tactile.config.combat.weaponAnimations;
    }

    private enum Ease {
        LIN, IN, IN3, OUT, INOUT;

        /**
         * Each curve maps 0 to 0 and 1 to 1. For u = 0.5, LIN gives 0.5, IN 0.25, IN3 0.125, OUT
         * 0.75 and INOUT 0.5.
         */
        float apply(float u) {
            return switch (this) {
                case LIN -> u;
                case IN -> u * u;
                case IN3 -> u * u * u;
                case OUT -> 1f - (1f - u) * (1f - u);
                case INOUT -> u * u * (3f - 2f * u);
            };
        }
    }

    /**
     * t is in ticks from clip start. ease shapes the segment that ends at this key, not the one
     * that leaves it.
     */
    private record Key(float t, float[] pose, Ease ease) {}

    /**
     * ticks is the clip length; hold keeps the final pose after that time instead of ending the
     * clip; attack marks swing clips, which tick and trackSwing may cut short.
     */
    private record Clip(float ticks, Key[] keys, boolean hold, boolean attack) {
        /**
         * Finds the first key whose time is at or past t and interpolates from the previous key.
         * The first segment blends from start, the pose held when play() was called, so the pose
         * of key 0 is never read. Example for the sword's normal clip at t = 1.5: raw u = (1.5 -
         * 1.0) / (2.0 - 1.0) = 0.5, IN gives 0.25, and x = 0.03 + (-0.30 - 0.03) * 0.25 = -0.0525.
         */
        float[] eval(float t, float[] start) {
            if (t <= 0) {
                // Returns the caller's array itself, not a copy.
                return start;
            }
            for (int i = 0; i < keys.length - 1; i++) {
                Key a = keys[i];
                Key b = keys[i + 1];
                if (t <= b.t) {
                    // The clamp keeps u in [0, 1], so the ease never overshoots the two key poses.
                    float u = b.ease.apply(Math.max(0, Math.min(1, (t - a.t) / (b.t - a.t))));
                    float[] from = i == 0 ? start : a.pose;
                    float[] out = new float[6];
                    for (int j = 0; j < 6; j++) {
                        out[j] = from[j] + (b.pose[j] - from[j]) * u;
                    }
                    return out;
                }
            }
            // t is past the last key: the final pose array is shared, not copied.
            return keys[keys.length - 1].pose;
        }

        /**
         * Builds variant B by shifting keys from index 2 up to the second-to-last. The start, the
         * wind-up key and the closing rest key stay as they are, so B begins and ends like the
         * base clip. The key array and each changed pose are cloned, so the base clip is
         * untouched. For the sword, keys 2 and 3 move; key 2's pitch goes from -66 to -60.
         */
        Clip offset(float[] off) {
            Key[] k = keys.clone();
            for (int i = 2; i < k.length - 1; i++) {
                float[] p = k[i].pose.clone();
                for (int j = 0; j < 6; j++) {
                    p[j] += off[j];
                }
                k[i] = new Key(k[i].t, p, k[i].ease);
            }
            return new Clip(ticks, k, hold, attack);
        }
    }

    /** Per-tool swing clips. */
    private record Profile(WeaponSweeps.Kind kind, boolean framed, Clip normal, Clip normalB, Clip critical,
            Clip fallPrep, Clip smash) {
    }

    /** A keyframe: offset x/y/z plus yaw, roll and pitch in degrees. */
    private static Key k(float t, float x, float y, float z, float yaw, float roll, float pitch, Ease ease) {
        return new Key(t, new float[] {x, y, z, yaw, roll, pitch}, ease);
    }

    /**
     * Marks t = 0 only; eval swaps in the live start pose for this key.
     */
    private static Key start() {
        return new Key(0, IDLE, Ease.LIN);
    }

    /**
     * Swing clips end on their own and are flagged as attacks.
     */
    private static Clip attack(float ticks, Key... keys) {
        return new Clip(ticks, keys, false, true);
    }

    /**
     * Tool profiles built here use the 45-degree frame, derive B from the normal clip, and have no
     * fall-prep or smash clip.
     */
    private static Profile profile(WeaponSweeps.Kind kind, Clip normal, float[] variantB, Clip critical) {
        return new Profile(kind, true, normal, normal.offset(variantB), critical, null, null);
    }

    /**
     * Each normal clip winds up to a small positive pitch, strikes down to a large negative pitch,
     * then returns to rest at the last key. The critical clip is one tick longer and adds a short
     * LIN hold mid-strike.
     */
    private static final Profile SWORD = profile(WeaponSweeps.Kind.SWORD,
            attack(6, start(),
                    k(1.0f, 0.03f, 0.04f, 0.03f, 3, 4, 12, Ease.OUT),
                    k(2.0f, -0.30f, 0.06f, -0.12f, -2, -18, -66, Ease.IN),
                    k(2.8f, -0.42f, -0.06f, -0.16f, -10, -24, -86, Ease.OUT),
                    k(6.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            new float[] {-0.02f, -0.04f, 0, -4, -4, 6},
            attack(7, start(),
                    k(1.3f, 0.05f, 0.07f, 0.05f, 5, 7, 20, Ease.OUT),
                    k(2.3f, -0.34f, 0.08f, -0.14f, -3, -21, -72, Ease.IN),
                    k(2.9f, -0.36f, 0.06f, -0.15f, -4, -22, -75, Ease.LIN),
                    k(3.8f, -0.50f, -0.12f, -0.20f, -14, -30, -98, Ease.OUT),
                    k(7.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)));

    /**
     * The axe strikes on IN3 for a late, heavy drop and adds a settle key just after impact.
     */
    private static final Profile AXE = profile(WeaponSweeps.Kind.AXE,
            attack(9, start(),
                    k(1.8f, 0.06f, 0.12f, 0.06f, 6, 8, 28, Ease.OUT),
                    k(3.0f, -0.22f, -0.04f, -0.14f, -2, -14, -80, Ease.IN3),
                    k(4.0f, -0.30f, -0.20f, -0.16f, -6, -18, -104, Ease.OUT),
                    k(4.6f, -0.29f, -0.19f, -0.15f, -6, -17, -101, Ease.INOUT),
                    k(9.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            new float[] {-0.06f, 0.02f, 0, -2, -8, 4},
            attack(10, start(),
                    k(2.1f, 0.08f, 0.16f, 0.08f, 7, 10, 38, Ease.OUT),
                    k(3.3f, -0.26f, -0.06f, -0.16f, -3, -16, -86, Ease.IN3),
                    k(3.9f, -0.27f, -0.08f, -0.16f, -3, -16, -88, Ease.LIN),
                    k(4.9f, -0.34f, -0.26f, -0.18f, -8, -22, -114, Ease.OUT),
                    k(5.5f, -0.33f, -0.25f, -0.17f, -8, -21, -111, Ease.INOUT),
                    k(10.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)));

    private static final Profile PICKAXE = profile(WeaponSweeps.Kind.PICKAXE,
            attack(7, start(),
                    k(1.3f, 0.03f, 0.08f, 0.04f, 2, 4, 20, Ease.OUT),
                    k(2.4f, -0.18f, 0.0f, -0.12f, -2, -10, -74, Ease.IN),
                    k(3.2f, -0.24f, -0.10f, -0.14f, -4, -12, -92, Ease.OUT),
                    k(7.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            new float[] {-0.04f, 0, 0, -2, -6, 2},
            attack(8, start(),
                    k(1.6f, 0.05f, 0.11f, 0.05f, 3, 5, 28, Ease.OUT),
                    k(2.7f, -0.20f, -0.02f, -0.14f, -3, -12, -80, Ease.IN),
                    k(3.2f, -0.21f, -0.04f, -0.14f, -3, -12, -82, Ease.LIN),
                    k(4.0f, -0.28f, -0.16f, -0.16f, -5, -15, -102, Ease.OUT),
                    k(8.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)));

    private static final Profile SHOVEL = profile(WeaponSweeps.Kind.SHOVEL,
            attack(7, start(),
                    k(1.2f, 0.03f, 0.03f, 0.05f, 3, 3, 10, Ease.OUT),
                    k(2.3f, -0.26f, -0.02f, -0.20f, -4, -14, -58, Ease.IN),
                    k(3.1f, -0.34f, -0.10f, -0.24f, -8, -18, -70, Ease.OUT),
                    k(7.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            new float[] {0.02f, 0.02f, 0, 2, -4, 4},
            attack(8, start(),
                    k(1.5f, 0.05f, 0.05f, 0.07f, 4, 4, 14, Ease.OUT),
                    k(2.6f, -0.32f, -0.03f, -0.24f, -5, -18, -64, Ease.IN),
                    k(3.1f, -0.33f, -0.04f, -0.24f, -5, -18, -65, Ease.LIN),
                    k(3.9f, -0.42f, -0.14f, -0.28f, -10, -24, -80, Ease.OUT),
                    k(8.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)));

    private static final Profile HOE = profile(WeaponSweeps.Kind.HOE,
            attack(5, start(),
                    k(0.5f, 0.02f, 0.02f, 0.01f, 1, 2, 6, Ease.OUT),
                    k(1.4f, -0.30f, 0.04f, -0.10f, -4, -18, -60, Ease.IN),
                    k(2.0f, -0.36f, -0.02f, -0.12f, -6, -20, -68, Ease.OUT),
                    k(5.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            new float[] {-0.02f, 0.02f, 0, -4, -4, 6},
            attack(6, start(),
                    k(0.7f, 0.03f, 0.03f, 0.02f, 2, 3, 9, Ease.OUT),
                    k(1.6f, -0.34f, 0.05f, -0.12f, -5, -20, -66, Ease.IN),
                    k(2.3f, -0.42f, -0.04f, -0.14f, -8, -24, -76, Ease.OUT),
                    k(6.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)));

    /**
     * Named on its own because the mace builds its B variant from it directly rather than through
     * profile().
     */
    private static final Clip MACE_NORMAL = attack(10, start(),
            k(2.0f, 0.05f, 0.16f, 0.08f, 4, 6, 34, Ease.OUT),
            k(3.2f, -0.18f, -0.08f, -0.14f, -2, -10, -88, Ease.IN3),
            k(4.2f, -0.22f, -0.26f, -0.16f, -4, -12, -112, Ease.OUT),
            k(5.0f, -0.21f, -0.25f, -0.15f, -4, -12, -109, Ease.INOUT),
            k(10.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT));

    /**
     * Only the mace profile has a fall-prep clip (a held 3-tick raise) and a smash clip. The smash
     * clip has no wind-up, so key 1 is already the downstroke, which spawnSweep relies on.
     */
    private static final Profile MACE = new Profile(WeaponSweeps.Kind.MACE, true,
            MACE_NORMAL,
            MACE_NORMAL.offset(new float[] {-0.04f, 0, 0, -2, -6, 2}),
            attack(11, start(),
                    k(2.3f, 0.07f, 0.20f, 0.10f, 5, 7, 44, Ease.OUT),
                    k(3.5f, -0.20f, -0.10f, -0.16f, -3, -12, -94, Ease.IN3),
                    k(4.0f, -0.21f, -0.12f, -0.16f, -3, -12, -96, Ease.LIN),
                    k(5.0f, -0.26f, -0.32f, -0.18f, -5, -14, -122, Ease.OUT),
                    k(5.8f, -0.25f, -0.31f, -0.17f, -5, -14, -119, Ease.INOUT),
                    k(11.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            new Clip(3, new Key[] {start(), k(3.0f, 0.04f, 0.22f, 0.12f, 2, 4, 52, Ease.OUT)}, true, false),
            attack(12, start(),
                    k(1.6f, -0.16f, -0.14f, -0.16f, -2, -8, -100, Ease.IN3),
                    k(2.4f, -0.17f, -0.18f, -0.16f, -2, -8, -104, Ease.LIN),
                    k(3.6f, -0.20f, -0.36f, -0.18f, -4, -10, -128, Ease.OUT),
                    k(4.6f, -0.20f, -0.35f, -0.17f, -4, -10, -125, Ease.INOUT),
                    k(12.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)));

    private static final Profile TRIDENT = profile(WeaponSweeps.Kind.TRIDENT,
            attack(7, start(),
                    k(1.3f, 0.04f, 0.03f, 0.10f, 2, 2, 8, Ease.OUT),
                    k(2.3f, -0.14f, 0.02f, -0.30f, -6, -6, -30, Ease.IN),
                    k(3.1f, -0.18f, -0.02f, -0.36f, -8, -8, -38, Ease.OUT),
                    k(7.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            new float[] {-0.04f, -0.02f, 0.02f, -4, -4, -6},
            attack(8, start(),
                    k(1.6f, 0.05f, 0.05f, 0.14f, 3, 3, 10, Ease.OUT),
                    k(2.6f, -0.16f, 0.03f, -0.36f, -7, -7, -34, Ease.IN),
                    k(3.1f, -0.17f, 0.02f, -0.37f, -7, -7, -35, Ease.LIN),
                    k(3.9f, -0.22f, -0.04f, -0.44f, -10, -10, -44, Ease.OUT),
                    k(8.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)));

    // Spear thrust: travel is carried by x/y/z at a fixed pitch, and the clips are unframed.
    private static final Clip SPEAR_NORMAL = attack(8, start(),
            k(1.2f, 0.10f, -0.075f, 0.55f, 0, 0, -70, Ease.OUT),
            k(2.2f, -0.01f, 0.18f, 0.03f, 0, 0, -70, Ease.IN),
            k(2.8f, 0.00f, 0.16f, 0.085f, 0, 0, -70, Ease.OUT),
            k(4.0f, 0.00f, 0.16f, 0.085f, 0, 0, -70, Ease.LIN),
            k(8.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT));
    /**
     * Unframed, so yaw, roll and pitch apply directly. The offset shifts SPEAR_NORMAL keys 2 to 4
     * of its six keys.
     */
    private static final Profile SPEAR = new Profile(WeaponSweeps.Kind.SPEAR, false,
            SPEAR_NORMAL,
            SPEAR_NORMAL.offset(new float[] {0.01f, 0.01f, 0, -3, 0, 0}),
            attack(9, start(),
                    k(1.5f, 0.12f, -0.09f, 0.65f, 0, 0, -72, Ease.OUT),
                    k(2.5f, -0.02f, 0.20f, -0.02f, 0, 0, -72, Ease.IN),
                    k(3.0f, -0.02f, 0.20f, -0.02f, 0, 0, -72, Ease.LIN),
                    k(3.8f, 0.00f, 0.17f, 0.07f, 0, 0, -70, Ease.OUT),
                    k(4.8f, 0.00f, 0.17f, 0.07f, 0, 0, -70, Ease.LIN),
                    k(9.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)),
            null, null);

    /**
     * Held charge pose: the clip stays on its last key for as long as the trident is being used.
     */
    private static final Clip TRIDENT_PREP = new Clip(6, new Key[] {
            start(),
            k(2.0f, 0.02f, 0.10f, 0.06f, 12, 0, 18, Ease.OUT),
            k(6.0f, 0.06f, 0.16f, 0.22f, 18, -2.4f, 24, Ease.INOUT)},
            true, false);

    /**
     * Lunges forward by tick 2 and is back at idle by tick 7. The LIN key keeps the clip playing
     * at idle until tick 12, so overridesSwing stays true for that stretch.
     */
    private static final Clip TRIDENT_RELEASE = new Clip(12, new Key[] {
            start(),
            k(2.0f, -0.10f, 0.02f, -0.50f, 6, -1.2f, -6, Ease.IN3),
            k(7.0f, 0, 0, 0, 0, 0, 0, Ease.OUT),
            k(12.0f, 0, 0, 0, 0, 0, 0, Ease.LIN)},
            false, false);

    /**
     * Held brace pose for a spear in use.
     */
    private static final Clip SPEAR_BRACE = new Clip(3, new Key[] {
            start(),
            k(3.0f, -0.06f, -0.08f, 0.04f, 12, 0, -6, Ease.OUT)},
            true, false);

    /**
     * A plain 4-tick return from the brace pose to idle.
     */
    private static final Clip SPEAR_RELEASE = new Clip(4, new Key[] {
            start(),
            k(4.0f, 0, 0, 0, 0, 0, 0, Ease.INOUT)},
            false, false);

    /**
     * Ticks of use needed for the full trident release and for the tremble in apply.
     */
    private static final int TRIDENT_CHARGE_TICKS = 10;

    /**
     * Returns null when the item is not handled, and callers then do nothing. The mace and trident
     * are matched by item before any tag, and among the tags the first match wins, so an item in
     * several tags gets the earliest profile.
     */
    private static Profile profileFor(ItemStack stack) {
        if (stack.is(Items.MACE)) {
            return MACE;
        }
        if (stack.is(Items.TRIDENT)) {
            return TRIDENT;
        }
        if (stack.is(ItemTags.SWORDS)) {
            return SWORD;
        }
        if (stack.is(ItemTags.AXES)) {
            return AXE;
        }
        if (stack.is(ItemTags.PICKAXES)) {
            return PICKAXE;
        }
        if (stack.is(ItemTags.SHOVELS)) {
            return SHOVEL;
        }
        if (stack.is(ItemTags.HOES)) {
            return HOE;
        }
        if (stack.is(ItemTags.SPEARS)) {
            return SPEAR;
        }
        return null;
    }

    /**
     * Playing clip, or null when the host's own animation shows.
     */
    private static Clip clip;
    /**
     * Whether the current clip uses the 45-degree rotation frame; easeOut keeps it so the frame
     * does not jump mid-ease.
     */
    private static boolean clipFramed = true;
    /**
     * nanoTime at which the clip started; pose() measures elapsed ticks from here and spawnSweep
     * passes it on.
     */
    private static long clipStart;
    /**
     * Pose captured when the clip started; eval blends its first segment from this.
     */
    private static float[] startPose = IDLE;
    /**
     * Item the clip was started for, or null for eases and releases, which tick therefore never
     * cuts short on an item change.
     */
    private static Item clipItem;

    /**
     * nanoTime of the last swing, for the one-second alternation window.
     */
    private static long lastAttack;
    private static boolean lastWasB;
    private static boolean afterCritical;
    /**
     * Set by swing() and cleared by trackSwing once the host swing it paired with has ended or
     * restarted; it keeps overridesSwing true meanwhile.
     */
    private static boolean swingOwned;
    private static boolean ownedSwingStarted;
    private static float lastSwingProgress;
    /**
     * Set by onAttack so the empty-swing hook of the same click plays nothing more.
     */
    private static boolean attackedThisClick;
    /**
     * Hold clip in use last tick, so throwAndCharge can play the release on the first tick after
     * use stops.
     */
    private static Clip usePose;
    /**
     * Use ticks as of the last held tick; after release it decides between the full trident
     * release and a plain ease.
     */
    private static int useTicks;

    /**
     * Distance ahead of the eye of the plane the tip path is projected onto.
     */
    private static final float SWEEP_DEPTH = 1.3f;
    /**
     * Number of intervals, giving 25 sample points.
     */
    private static final int SWEEP_SAMPLES = 24;

    private WeaponAnimations() {
    }

    /** Mirrors vanilla's critical-hit conditions. */
    public static boolean isCritical(Player player, Entity target) {
        // Every condition must hold; attack strength is read with a 0.5 partial tick and must
        // exceed 0.9.
        return player.getAttackStrengthScale(0.5f) > 0.9f && player.fallDistance > 0
                && !player.onGround() && !player.onClimbable() && !player.isInWater()
                && !player.isMobilityRestricted() && !player.isPassenger()
                && target instanceof LivingEntity && !player.isSprinting();
    }

    /** Resets the per-click hit flag. */
    public static void beginClick() {
        // Must run before onAttack and onEmptySwing for the same click. If it were skipped, a
        // stale true would silence later empty swings.
        attackedThisClick = false;
    }

    /** Plays the empty swing unless this click already hit something. */
    public static void onEmptySwing(Player player) {
        // A click that hit is animated by onAttack alone, so the empty swing is skipped.
        if (!attackedThisClick) {
            swing(player, false, false);
        }
    }

    /** A real hit: picks the tool's normal, critical or smash clip. */
    public static void onAttack(Player player, Entity target, boolean critical) {
        // Set before swing() so it holds even when the animation is off or the item has no
        // profile.
        attackedThisClick = true;
        swing(player, critical, true);
    }

    /**
     * Priority runs smash, then critical, then normal or B. A smash needs a real hit, a profile
     * with a smash clip (only the mace) and enough fall, and it leaves the alternation state
     * untouched.
     */
    private static void swing(Player player, boolean critical, boolean hit) {
        if (!on()) {
            return;
        }
        ItemStack weapon = player.getMainHandItem();
        Profile p = profileFor(weapon);
        if (p == null) {
            return;
        }
        long now = System.nanoTime();
        boolean smash = hit && p.smash != null && canSmash(player);
        Clip next;
        if (smash) {
            next = p.smash;
        } else if (critical) {
            next = p.critical;
            afterCritical = true;
        } else {
            // Variant B follows a critical, or a quick follow-up whose previous swing was not B.
            boolean useB = p.normalB != null && (afterCritical
                    || now - lastAttack < ALTERNATE_NS && !lastWasB);
            next = useB ? p.normalB : p.normal;
            lastWasB = useB;
            afterCritical = false;
        }
        lastAttack = now;
        swingOwned = true; // released by trackSwing once the host swing ends
        // trackSwing first waits for the host to report a swing before watching for its end.
        ownedSwingStarted = false;
        // play() captures the live pose, so a swing started mid-clip blends from where the item
        // currently is.
        play(next, weapon.getItem(), p.framed);
        // Must follow play(): the sweep samples from the startPose and clipStart that play() just
        // set, so it matches the rendered motion.
        spawnSweep(player, p, next, critical || smash, smash);
    }

    /** Samples the blade tip along the clip, projects it to screen offsets and spawns the sweep. */
    private static void spawnSweep(Player player, Profile profile, Clip sweepClip,
            boolean critical, boolean smash) {
        WeaponSweeps.Kind kind = profile.kind;
        // Mirrors x, yaw and roll for a left main arm.
        int s = player.getMainArm() == HumanoidArm.RIGHT ? 1 : -1;
        // Sample from the first key (the start, for a smash) to the last key before the return.
        float from = smash ? 0f : sweepClip.keys[1].t;
        // The second-to-last key is the last pose before the return to rest, so the return is left
        // out of the sweep.
        float to = sweepClip.keys[sweepClip.keys.length - 2].t;
        // Example for the sword's normal clip: from = 1.0, to = 2.8 and contact = 2.0, so samples
        // fall every 1.8 / 24 = 0.075 ticks.
        float contact = smash ? sweepClip.keys[1].t : sweepClip.keys[2].t; // blow peak
        float[] ts = new float[SWEEP_SAMPLES + 1];
        float[] us = new float[SWEEP_SAMPLES + 1];
        float[] vs = new float[SWEEP_SAMPLES + 1];
        for (int i = 0; i <= SWEEP_SAMPLES; i++) {
            float t = from + (to - from) * i / SWEEP_SAMPLES;
            // Uses the same eval and start pose as rendering, so the sweep follows the drawn item.
            Vector3f tip = tipInView(sweepClip.eval(t, startPose), s, kind, profile.framed);
            // Floors depth at 0.05 so a tip near or behind the eye plane cannot divide by zero or
            // flip sign.
            float depth = Math.max(0.05f, -tip.z);
            ts[i] = t;
            // Perspective projection onto the plane at SWEEP_DEPTH. A tip at x = 0.2, z = -0.65
            // gives u = 0.2 * 1.3 / 0.65 = 0.4.
            us[i] = tip.x * SWEEP_DEPTH / depth;
            vs[i] = tip.y * SWEEP_DEPTH / depth;
        }
        // Direction and eye position at partial tick 1, the same reference frame the projected
        // offsets assume.
        Vec3 fwd = player.getViewVector(1f).normalize();
        WeaponSweeps.spawn(kind, critical, smash, player.getEyePosition(1f), fwd,
                SWEEP_DEPTH, ts, us, vs, contact, clipStart);
    }

    /** Blade tip position in view space for a pose, through the item's display transform. */
    private static Vector3f tipInView(float[] pose, int s, WeaponSweeps.Kind kind, boolean framed) {
        // Fixed hand offset, mirrored in x by s, plus the pose translation; apply adds the same
        // pose translation on the PoseStack.
        Matrix4f m = new Matrix4f()
                .translate(s * (0.56f + pose[0]), -0.52f + pose[1], -0.72f + pose[2]);
        // Rotates in the same order as apply, otherwise the sweep would drift from the drawn item.
        rotate(m, pose, s, framed);
        float[] d = kind.display;
        // Applies kind.display: a translation in sixteenths, XYZ rotation in degrees with y and z
        // mirrored, scale, then recentering of the unit model cube, so display needs at least nine
        // entries.
        m.translate(s * d[0] / 16f, d[1] / 16f, d[2] / 16f)
                .rotateXYZ((float) Math.toRadians(d[3]), (float) Math.toRadians(s * d[4]),
                        (float) Math.toRadians(s * d[5]))
                .scale(d[6], d[7], d[8])
                .translate(-0.5f, -0.5f, -0.5f);
        // The tip is given in the model's unit cube at mid depth z = 0.5.
        return m.transformPosition(new Vector3f(kind.tipX, kind.tipY, 0.5f));
    }

    /** Applies the pose rotation; framed clips rotate inside a 45-degree yaw frame. */
    private static void rotate(Matrix4f m, float[] pose, int s, boolean framed) {
        // With the frame, roll and pitch act about axes turned 45 degrees in yaw, and the closing
        // -45 undoes the frame, so a zero pose adds no net rotation.
        if (framed) {
            m.rotateY((float) Math.toRadians(s * (45f + pose[3])));
        } else {
            m.rotateY((float) Math.toRadians(s * pose[3]));
        }
        m.rotateZ((float) Math.toRadians(s * pose[4]))
                .rotateX((float) Math.toRadians(pose[5]));
        if (framed) {
            m.rotateY((float) Math.toRadians(s * -45));
        }
    }

    /** Falling far enough for a smash, and not elytra flying. */
    private static boolean canSmash(Player player) {
        // Strictly more than 1.5 blocks of fall; also gates fall preparation in tick.
        return player.fallDistance > 1.5 && !player.isFallFlying();
    }

    /** Per client tick. */
    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        // Dropping both clip and ownership makes overridesSwing false, so the host animation takes
        // over.
        if (player == null || !on()) {
            clip = null;
            swingOwned = false;
            return;
        }
        // Runs before any early return so swing ownership is tracked every tick.
        trackSwing(player);
        ItemStack held = player.getMainHandItem();
        // Cut short when the held item is no longer the clip's item, or when an attack clip
        // overlaps main-hand item use. easeOut sets clipItem to null, so this does not fire again
        // on the next tick.
        if (clip != null && clipItem != null && (held.getItem() != clipItem
                || clip.attack && player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND)) {
            easeOut(2f); // the held item changed, or an item use outranks the swing
            return;
        }
        // Charging takes precedence over fall preparation, both while the item is in use and on
        // the release tick.
        if (throwAndCharge(player, held)) {
            return;
        }
        Profile p = profileFor(held);
        // Only the mace has a fall-prep clip; it also needs airborne, out of water and past the
        // smash fall distance.
        boolean falling = p != null && p.fallPrep != null && canSmash(player)
                && !player.onGround() && !player.isInWater();
        // Starts only when nothing is playing, so a running swing finishes before the raise.
        if (falling && clip == null) {
            play(p.fallPrep, held.getItem(), p.framed);
        }
        // Compared by identity. If a smash hit, swing() has already replaced the clip, so no ease
        // is played here.
        if (!falling && clip != null && p != null && clip == p.fallPrep) {
            easeOut(4f); // the fall ended without a smash
        }
    }

    /** Holds the trident or spear charge pose while using, then plays the matching release. */
    private static boolean throwAndCharge(LocalPlayer player, ItemStack held) {
        // Main-hand use only, and not during an auto spin attack.
        boolean using = player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND
                && !player.isAutoSpinAttack();
        Clip hold = !using ? null
                : held.is(Items.TRIDENT) ? TRIDENT_PREP
                        : held.is(ItemTags.SPEARS) ? SPEAR_BRACE : null;
        if (hold != null) {
            // Refreshed every held tick; only the value from the last held tick counts at release.
            useTicks = player.getTicksUsingItem();
            // Plays the hold only once, so its timer is not restarted every tick; only the trident
            // hold is framed.
            if (clip != hold) {
                play(hold, held.getItem(), hold == TRIDENT_PREP);
            }
            usePose = hold;
            return true;
        }
        // Runs once after use stops, because usePose is cleared below.
        if (usePose != null) {
            if (usePose == SPEAR_BRACE) {
                play(SPEAR_RELEASE, null, false);
            } else if (useTicks >= TRIDENT_CHARGE_TICKS) {
                play(TRIDENT_RELEASE, null, true);
            } else {
                easeOut(3f); // early release just eases back
            }
            usePose = null;
            // Returns true so the fall logic waits a tick.
            return true;
        }
        return false;
    }

    /**
     * Reads host swing progress with partial tick 1, or 0 when not swinging. Ownership ends when
     * the swing stops, or when progress drops below last tick's value, meaning the host began a
     * new swing.
     */
    private static void trackSwing(LocalPlayer player) {
        boolean swinging = player.isSwinging();
        float progress = swinging ? player.getSwingAnimation(1f) : 0f;
        if (swingOwned) { // wait for our swing to start, then for it to end or restart
            if (!ownedSwingStarted) {
                if (swinging) {
                    ownedSwingStarted = true;
                }
            } else if (!swinging || progress < lastSwingProgress) {
                swingOwned = false; // the duration elapsed, or a host swing replaced ours
                // Only a restarted host swing needs this; a finished attack clip ends on its own.
                if (swinging && clip != null && clip.attack) {
                    easeOut(2f); // back to idle ourselves — no other ease will come
                }
            }
        }
        // Stored every tick, owned or not, so the restart check compares consecutive ticks.
        lastSwingProgress = progress;
    }

    /** Eases from the current pose back to idle over the given ticks. */
    private static void easeOut(float ticks) {
        // Two keys: eval replaces the start key with the live pose and eases INOUT to IDLE at the
        // given tick count.
        play(new Clip(ticks, new Key[] {start(), new Key(ticks, IDLE, Ease.INOUT)}, false, false), null,
                clipFramed);
    }

    private static void play(Clip next, Item item, boolean framed) {
        // Evaluates the outgoing clip before it is replaced; pose() may itself clear an expired
        // clip, and IDLE is used then.
        float[] current = pose();
        startPose = current != null ? current : IDLE;
        clip = next;
        clipFramed = framed;
        clipItem = item;
        clipStart = System.nanoTime();
    }

    /** Current eased pose, or null when no clip is playing. */
    private static float[] pose() {
        if (clip == null) {
            return null;
        }
        // Elapsed time in fractional ticks, e.g. 125 ms gives 2.5.
        float t = (System.nanoTime() - clipStart) / (float) TICK_NS;
        // Non-hold clips end exactly at their length and clear clip. Hold clips clamp to their
        // length and stay on the last pose.
        if (t >= clip.ticks && !clip.hold) {
            clip = null;
            return null;
        }
        return clip.eval(Math.min(t, clip.ticks), startPose);
    }

    public static boolean overridesSwing(HumanoidArm arm) {
        Minecraft mc = Minecraft.getInstance();
        // True while a clip plays or an owned host swing is still running, and only for the main
        // arm.
        return (clip != null || swingOwned) && mc.player != null && arm == mc.player.getMainArm();
    }

    /** Applies the current pose to the main-hand item; nothing when no clip plays. Angles are in degrees. */
    public static void apply(PoseStack poseStack, HumanoidArm arm) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || arm != mc.player.getMainArm()) {
            return;
        }
        // May clear an expired clip as a side effect.
        float[] p = pose();
        if (p == null) {
            return;
        }
        int s = arm == HumanoidArm.RIGHT ? 1 : -1;
        // The same translation tipInView applies, mirrored in x for a left main arm.
        poseStack.translate(s * p[0], p[1], p[2]);
        if (clip == TRIDENT_PREP && useTicks >= TRIDENT_CHARGE_TICKS) {
            // slight tremble while a full trident charge is held
            double t = System.nanoTime() / 1e9;
            // Unequal frequencies (47 and 53 rad/s) with a phase shift keep x and y from moving in
            // step; the amplitude is 0.004.
            poseStack.translate(Math.sin(t * 47.0) * 0.004, Math.sin(t * 53.0 + 1.0) * 0.004, 0);
        }
        // Same rotation order as rotate(), so the drawn item and the sampled sweep agree.
        if (clipFramed) {
            // rotate inside a 45-degree yaw frame, then undo the frame
            poseStack.rotateDegrees(Axis.YP, s * (45f + p[3]));
            poseStack.rotateDegrees(Axis.ZP, s * p[4]);
            poseStack.rotateDegrees(Axis.XP, p[5]);
            poseStack.rotateDegrees(Axis.YP, s * -45);
        } else {
            poseStack.rotateDegrees(Axis.YP, s * p[3]);
            poseStack.rotateDegrees(Axis.ZP, s * p[4]);
            poseStack.rotateDegrees(Axis.XP, p[5]);
        }
    }

}
