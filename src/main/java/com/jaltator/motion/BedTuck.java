package com.jaltator.motion;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.jaltator.RenderStateExtras;
import com.jaltator.Tactile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Sleeping players getting into bed, done as motion. The poses and timing live in
 * {@link BedRoutines}; this class wires them to the game, draws the blanket over each sleeper and
 * offers a camera looking at the local sleeper.
 *
 * <p>Each new sleeper gets one routine, picked at random from those that fit the room around the bed.
 */
public final class BedTuck {
    /** Blanket reach while folded back at the foot of the bed. */
    private static final float FOLDED = 0.35F;
    /** Blanket reach once pulled up over the sleeper. */
    private static final float UP_TO_CHEST = 1.45F;
    /** Blanket reach over the whole bed. */
    private static final float WHOLE_BED = 1.8F;
    /** Ticks taken to pull the blanket up. */
    private static final float COVER = 14.0F;

    /** Entity cutout over the block atlas, for the wool sprite drawn as custom geometry. */
    private static final RenderType BLANKET = RenderTypes.entityCutout(TextureAtlas.LOCATION_BLOCKS);

    private static final Random RANDOM = new Random();

    /** Per-sleeper state: the bed, the chosen routine and the camera spot. */
    private static final class Tuck {
        /** Ticks into the routine. */
        int age;
        final BlockPos head;
        final Direction toHead;
        final Direction toFoot;
        final Direction side;
        /** World y of the bed's top surface. */
        final double bedTop;
        final @Nullable Identifier wool;
        final BedRoutines.Routine routine;
        /** Ticks skipped at the start of the routine. */
        int skip;
        /** Camera offset from the bed, picked once; null if no clear spot was found. */
        @Nullable Vec3 camOut;
        boolean camPicked;

        Tuck(int age, BlockPos head, Direction toHead, Direction side, double bedTop, @Nullable Identifier wool, BedRoutines.Routine routine) {
            this.age = age;
            this.head = head;
            this.toHead = toHead;
            this.toFoot = toHead.getOpposite();
            this.side = side;
            this.bedTop = bedTop;
            this.wool = wool;
            this.routine = routine;
        }

        float time(float partial) {
            return age + partial;
        }

        /**
         * side is measured along the standing side, along toward the head, and up from the head
         * block's floor, starting at the block's centre.
         */
        Vec3 world(double side, double up, double along) {
            return new Vec3(head.getX() + 0.5 + this.side.getStepX() * side + toHead.getStepX() * along,
                    head.getY() + up, head.getZ() + 0.5 + this.side.getStepZ() * side + toHead.getStepZ() * along);
        }
    }

    /**
     * These are keyed by entity id, which is why the map is emptied on a level change.
     */
    private static final Map<Integer, Tuck> TUCKS = new HashMap<>();
    private static @Nullable ClientLevel lastLevel;

    private BedTuck() {
    }

    /** Whether the feature is enabled in the config. */
    private static boolean on() {
        return Tactile.config.enabled && Tactile.config.footprints.bedTuckIn;
    }

    /** Advances every sleeper in view and forgets those who are no longer asleep. */
    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        // A change of level, including to or from null, empties the map before anything else.
        if (level != lastLevel) {
            // Entity ids start again in a new level, so old tucks no longer apply.
            TUCKS.clear();
            lastLevel = level;
        }
        if (level == null || mc.player == null || !on()) {
            TUCKS.clear();
            return;
        }
        Map<Integer, Boolean> sleeping = new HashMap<>();
        for (Player p : level.players()) {
            if (!p.isSleeping()) continue;
            sleeping.put(p.getId(), true);
            Tuck tuck = tuckOf(p);
            // Age only counts while the game is not paused. A null tuck is skipped.
            if (tuck != null && !mc.isPaused()) tuck.age++;
        }
        // Drop the tucks of players who stopped sleeping.
        TUCKS.keySet().removeIf(id -> !sleeping.containsKey(id));
    }

    /** The player's tuck, created the first time they are seen asleep in a bed. */
    private static @Nullable Tuck tuckOf(Player p) {
        Tuck tuck = TUCKS.get(p.getId());
        if (tuck == null && p.isSleeping() && p.level() instanceof ClientLevel level) {
            Direction toHead = p.getBedOrientation();
            BlockPos head = p.getSleepingPos().orElse(null);
            // Nothing is stored here, so a later call tries again.
            if (head == null || toHead == null || toHead.getAxis() == Direction.Axis.Y) return null;
            // Another player who just came into view has likely been asleep a while already.
            int age = p.tickCount < 5 && p != Minecraft.getInstance().player ? 400 : p.getSleepTimer();
            BlockState bed = level.getBlockState(head);
            Identifier wool = bed.getBlock() instanceof BedBlock b
                    ? Identifier.withDefaultNamespace("block/" + b.getColor().getSerializedName() + "_wool")
                    : null;
            BlockPos foot = head.relative(toHead.getOpposite());
            Direction side = standingSide(level, foot, toHead);
            // This checks the block two past the head, one beyond the foot block.
            boolean footFree = roomToStand(level, foot.relative(toHead.getOpposite()));
            // Side routines need room beside the bed, foot routines need room past its foot.
            List<BedRoutines.Routine> ways = new ArrayList<>();
            if (side != null) {
                ways.add(BedRoutines.Routine.SIT_AND_LIE);
                ways.add(BedRoutines.Routine.STRETCH);
            }
            if (footFree) {
                ways.add(BedRoutines.Routine.FLOP);
                ways.add(BedRoutines.Routine.CRAWL);
            }
            boolean noWay = ways.isEmpty();
            BedRoutines.Routine routine = noWay
                    ? BedRoutines.Routine.SIT_AND_LIE
                    : ways.get(RANDOM.nextInt(ways.size()));
            // A bed block's own sleep height; anything else is taken as just below the player.
            double bedTop = bed.getBlock() instanceof AbstractBedBlock ab
                    ? head.getY() + ab.getSleepHeight(bed, level, head).orElse(0.5625)
                    : p.getY() - 0.125;
            // With no standing side, the clockwise side is used so the frame and the mirroring
            // still have a direction.
            tuck = new Tuck(age, head.immutable(), toHead, side != null ? side : toHead.getClockWise(),
                    bedTop, wool, routine);
            // No room to get in: start already settled.
            if (noWay) tuck.skip = (int) BedRoutines.settled(routine);
            TUCKS.put(p.getId(), tuck);
        }
        return tuck;
    }

    /** Whether the camera looking at the local sleeper is in use. */
    public static boolean cinematic() {
        Player me = Minecraft.getInstance().player;
        Tuck tuck = me == null ? null : TUCKS.get(me.getId());
        // The camera is only in use once a clear spot has been found.
        return tuck != null && tuck.camOut != null && on() && me.isSleeping();
    }

    /** Whether the sleeper's routine has reached the landed, or else the settled, point. */
    public static boolean past(LivingEntity e, boolean landed) {
        // When the feature is off or the player is not asleep, every point counts as reached.
        if (!on() || !(e instanceof Player p) || !p.isSleeping()) return true;
        Tuck tuck = tuckOf(p);
        return tuck == null
                || tuck.age + tuck.skip >= (landed ? BedRoutines.landed(tuck.routine) : BedRoutines.settled(tuck.routine));
    }

    /** The first side of the foot block where someone could stand. */
    private static @Nullable Direction standingSide(ClientLevel level, BlockPos foot, Direction toHead) {
        // Clockwise is tried first, so it wins when both sides are free.
        for (Direction side : new Direction[]{toHead.getClockWise(), toHead.getCounterClockWise()}) {
            if (roomToStand(level, foot.relative(side))) return side;
        }
        return null;
    }

    /** Two blocks of head room, and floor underneath to put a toe on. */
    private static boolean roomToStand(ClientLevel level, BlockPos stand) {
        VoxelShape at = level.getBlockState(stand).getCollisionShape(level, stand);
        // A shape up to 0.2 high still counts as floor to stand on.
        return (at.isEmpty() || at.max(Direction.Axis.Y) <= 0.2)
                && level.getBlockState(stand.above()).getCollisionShape(level, stand.above()).isEmpty()
                && !level.getBlockState(stand.below()).getCollisionShape(level, stand.below()).isEmpty();
    }

    private static float smooth(float t) {
        t = Mth.clamp(t, 0.0F, 1.0F);
        // This is smoothstep, 3t² - 2t³, with t clamped to 0..1. For example, 0.25 gives 0.15625
        // and 0.5 gives 0.5.
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Poses a sleeper who is not yet lying down. Whoever is lying down is left to the engine.
     */
    public static void adjust(Avatar avatar, AvatarRenderState state, float partial) {
        RenderStateExtras extras = (RenderStateExtras) state;
        // These are cleared before any early return, so values set on an earlier call do not carry
        // over.
        extras.tactile$setOffset(null);
        extras.tactile$setLimbs(null);
        if (!on() || !(avatar instanceof Player player) || !player.isSleeping()) return;
        Tuck tuck = tuckOf(player);
        if (tuck == null) return;
        BedRoutines.Frame frame = BedRoutines.frame(tuck.routine, tuck.time(partial) + tuck.skip,
                (float) (tuck.bedTop - tuck.head.getY()));
        // Frames marked lying keep the engine's own sleeping pose.
        if (frame.lying) return;
        // Offset from where the engine would draw them lying.
        Vec3 lying = avatar.getPosition(partial);
        Vec3 by = tuck.world(frame.x, frame.y, frame.z).subtract(lying);
        // Facing is given in the bed's side/head frame.
        double angle = Math.toRadians(frame.facing);
        double fx = Math.sin(angle) * tuck.side.getStepX() + Math.cos(angle) * tuck.toHead.getStepX();
        double fz = Math.sin(angle) * tuck.side.getStepZ() + Math.cos(angle) * tuck.toHead.getStepZ();
        // Facing 0 points to the head and 90 to the side. With toHead south (0, 1), facing 0 gives
        // fx=0, fz=1 and yaw 0.
        float yaw = (float) Math.toDegrees(Math.atan2(-fx, fz));
        // Mirror the roll for the other side of the bed.
        float hand = tuck.side == tuck.toHead.getCounterClockWise() ? 1.0F : -1.0F;
        state.pose = Pose.STANDING;
        // STANDING with no bed orientation stops the engine from laying the model flat.
        state.bedOrientation = null;
        state.isCrouching = false;
        // The body takes the routine's facing; the head stays straight relative to it.
        state.bodyRot = yaw;
        state.yRot = 0.0F;
        state.xRot = frame.pitch;
        // No walk animation: the pose is held.
        state.walkAnimationSpeed = 0.0F;
        state.boundingBoxHeight = 1.8F;
        // Eight floats in this order: offset x, y, z, then tilt, the head direction's x and z
        // steps, pivot, and the mirrored roll.
        extras.tactile$setOffset(new float[] {
                (float) by.x, (float) by.y, (float) by.z,
                frame.tilt, tuck.toHead.getStepX(), tuck.toHead.getStepZ(),
                frame.pivot, frame.roll * hand
        });
        // Limb angles for this frame.
        extras.tactile$setLimbs(frame.limbs);
        // Move the name tag along with the model.
        if (state.nameTagAttachment != null) state.nameTagAttachment = state.nameTagAttachment.add(by);
    }

    /** Whether the bed chat should be hidden while the local player sleeps outside a multiplayer server. */
    public static boolean hidesBedChat() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && on() && mc.player.isSleeping() && !mc.isMultiplayerServer();
    }

    public static void render(PoseStack poseStack, SubmitNodeCollector submits, CameraRenderState camera) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || TUCKS.isEmpty() || !on()) return;
        float partial = mc.getDeltaTracker().getGameTimeDeltaPartialTick(true);
        Vec3 cam = camera.pos;
        for (Tuck tuck : TUCKS.values()) {
            // Only BedBlock beds have a wool sprite. Other blocks get no blanket.
            if (tuck.wool == null) continue;
            float t = tuck.time(partial) + tuck.skip;
            // Until this tick the blanket folds back toward the foot.
            float back = BedRoutines.blanketBack(tuck.routine);
            // From this tick the blanket is pulled up over the sleeper.
            float in = BedRoutines.settled(tuck.routine);
            float reach;
            float lift;
            // If the routine's blanket fold point is 0, this branch never runs and the blanket
            // starts folded.
            if (t < back) {
                reach = Mth.lerp(smooth(t / back), WHOLE_BED, FOLDED);
                lift = 0.04F;
            } else if (t < in) {
                reach = FOLDED;
                lift = 0.04F;
            } else {
                float k = smooth((t - in) / COVER);
                reach = Mth.lerp(k, FOLDED, UP_TO_CHEST);
                // Lift reaches its full 0.42 halfway through the cover (k=0.5), while reach keeps
                // growing to the end.
                lift = Mth.lerp(Math.min(1.0F, k * 2.0F), 0.04F, 0.42F);
            }
            TextureAtlasSprite sprite = mc.getAtlasManager()
                    .getAtlasOrThrow(AtlasIds.BLOCKS)
                    .getSprite(tuck.wool);
            int light = LightCoordsUtil.getLightCoords(level, tuck.head);
            // The foot end of the bed, one and a half blocks from the head block's centre.
            Vec3 footEdge = Vec3.atBottomCenterOf(tuck.head)
                    .add(Vec3.atLowerCornerOf(tuck.toFoot.getUnitVec3i()).scale(1.5));
            poseStack.pushPose();
            poseStack.translate(footEdge.x - cam.x, tuck.bedTop - cam.y, footEdge.z - cam.z);
            // Turn so the blanket runs from the foot toward the head.
            poseStack.rotateDegrees(Axis.YP, -tuck.toHead.toYRot());
            // This is an effectively final copy for the lambda, since lift is assigned in several
            // branches.
            float drape = lift;
            submits.submitCustomGeometry(poseStack, BLANKET,
                    (pose, c) -> blanket(pose, c, sprite, light, reach, drape));
            poseStack.popPose();
        }
    }

    /**
     * The blanket in bed space, from the foot at z=0 to z={@code reach}: a raised top with sloped
     * edges, hanging sides, an end at the foot and a rolled edge at {@code reach}.
     */
    private static void blanket(PoseStack.Pose pose, VertexConsumer consumer, TextureAtlasSprite sprite, int light,
                                float reach, float lift) {
        float top = 0.54F;
        float near = 0.50F;
        float drop = 0.25F;
        float topY = 0.02F + lift;
        // Size of the rolled edge at the blanket's end.
        float wave = 0.07F;
        // Splitting at 1.0 keeps each strip inside one block, so its v stays within 0..1. With
        // reach 1.45 the cuts are 0, 1, 1.45; without the split v would run past 1 and be clamped
        // to a flat stripe.
        float[] cuts = reach > 1.0F
                ? new float[] {0.0F, 1.0F, reach}
                : new float[] {0.0F, reach};
        for (int i = 0; i + 1 < cuts.length; i++) {
            float z0 = cuts[i];
            float z1 = cuts[i + 1];
            quad(pose, consumer, sprite, light,
                    -near, topY, z0, near, topY, z0, near, topY, z1, -near, topY, z1, 0.0F, 1.0F, 0.0F);
            // Sloped edges from the raised top down to the bed's sides.
            quad(pose, consumer, sprite, light,
                    near, topY, z0, top, 0.02F, z0, top, 0.02F, z1, near, topY, z1, 0.6F, 0.8F, 0.0F);
            quad(pose, consumer, sprite, light,
                    -top, 0.02F, z0, -near, topY, z0, -near, topY, z1, -top, 0.02F, z1, -0.6F, 0.8F, 0.0F);
            // Sides hanging over the bed's edges.
            quad(pose, consumer, sprite, light,
                    top + 0.01F, 0.02F, z0, top + 0.01F, -drop, z0, top + 0.01F, -drop, z1, top + 0.01F, 0.02F, z1,
                    1.0F, 0.0F, 0.0F);
            quad(pose, consumer, sprite, light,
                    -top - 0.01F, -drop, z0, -top - 0.01F, 0.02F, z0, -top - 0.01F, 0.02F, z1, -top - 0.01F, -drop, z1,
                    -1.0F, 0.0F, 0.0F);
        }
        // The end hanging over the foot of the bed.
        quad(pose, consumer, sprite, light, -top, 0.02F, -0.01F, top, 0.02F, -0.01F, top, -drop, -0.01F, -top, -drop,
                -0.01F, 0.0F, 0.0F, -1.0F);
        float z = reach;
        // Rolled edge at the blanket's end.
        quad(pose, consumer, sprite, light,
                -near, topY, z, near, topY, z, near, topY + wave, z + wave * 0.5F, -near, topY + wave, z + wave * 0.5F,
                0.0F, 0.7F, 0.7F);
        quad(pose, consumer, sprite, light,
                -near, topY + wave, z + wave * 0.5F, near, topY + wave, z + wave * 0.5F, near, topY, z + wave, -near, topY, z + wave,
                0.0F, 0.7F, 0.7F);
        quad(pose, consumer, sprite, light,
                near, topY, z, top, 0.02F, z, top, 0.02F, z + wave, near, topY, z + wave, 0.0F, 0.7F, 0.7F);
        quad(pose, consumer, sprite, light,
                -top, 0.02F, z, -near, topY, z, -near, topY, z + wave, -top, 0.02F, z + wave, 0.0F, 0.7F, 0.7F);
    }

    /**
     * A double-sided quad. UVs come from the vertex positions, with z taken relative to the whole
     * block the quad starts in, so the wool texture tiles once per block along the bed.
     */
    private static void quad(PoseStack.Pose pose, VertexConsumer consumer, TextureAtlasSprite sprite, int light,
                             float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3,
                             float nx, float ny, float nz) {
        float[][] v = {{x0, y0, z0}, {x1, y1, z1}, {x2, y2, z2}, {x3, y3, z3}};
        // The texture base is the whole block the quad starts in, floored at 0. A strip from z=1.0
        // to 1.45 gets v from 0 to 0.45, and the foot end at z=-0.01 keeps base 0.
        float base = (float) Math.floor(Math.max(0.0F, Math.min(Math.min(z0, z1), Math.min(z2, z3))));
        float[][] uv = new float[4][];
        for (int i = 0; i < 4; i++) {
            float x = v[i][0], y = v[i][1], z = v[i][2];
            // The top and the sloped edges (ny 0.8) use x and z. The hanging sides use z and y.
            // The foot end uses x and y. The ny test comes first, so the slopes with nx 0.6 count
            // as top.
            uv[i] = ny >= 0.6F ? new float[] {x + 0.5F, z - base}
                    : Math.abs(nx) >= 0.6F ? new float[] {z - base, 0.5F - y}
                    : new float[] {x + 0.5F, 0.5F - y};
        }
        for (int i = 0; i < 4; i++) {
            vertex(pose, consumer, sprite, light, v[i], uv[i], nx, ny, nz);
        }
        // The back face repeats the vertices in reverse order with the normal negated, so the quad
        // shows from both sides.
        for (int i = 3; i >= 0; i--) {
            vertex(pose, consumer, sprite, light, v[i], uv[i], -nx, -ny, -nz);
        }
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, TextureAtlasSprite sprite, int light,
                               float[] p, float[] uv, float nx, float ny, float nz) {
        Vector3f pos = pose.pose().transformPosition(p[0], p[1], p[2], new Vector3f());
        Vector3f normal = pose.transformNormal(nx, ny, nz, new Vector3f());
        // UVs are clamped to 0..1 so points past a block edge, such as the rolled edge beyond
        // reach, sample the sprite's own border and not neighbouring atlas sprites.
        consumer.addVertex(pos.x(), pos.y(), pos.z(), -1, sprite.getU(Mth.clamp(uv[0], 0F, 1F)),
                sprite.getV(Mth.clamp(uv[1], 0F, 1F)), OverlayTexture.NO_OVERLAY, light, normal.x(), normal.y(),
                normal.z());
    }

    /**
     * A camera looking at the sleeper from beside or past the foot of the bed, drifting slowly. Null
     * when no clear spot was found.
     *
     * @return {@code [x, y, z, yaw, pitch, strength]}
     */
    public static double @Nullable [] camera(Player player, float partial) {
        if (!on() || !player.isSleeping() || !(player.level() instanceof ClientLevel level)) return null;
        Tuck tuck = tuckOf(player);
        if (tuck == null) return null;
        float t = tuck.time(partial);
        // A point a little toward the foot from the head block, just above the bed.
        Vec3 target = Vec3.atBottomCenterOf(tuck.head)
                .add(Vec3.atLowerCornerOf(tuck.toFoot.getUnitVec3i()).scale(0.6))
                .add(0.0, tuck.bedTop - tuck.head.getY() + 0.3, 0.0);
        // This is marked before the search so a failed search is not rerun every frame. camOut
        // then stays null for the rest of this sleep.
        if (!tuck.camPicked) {
            tuck.camPicked = true;
            // Try either side toward the foot, then straight past the foot; none clear means no camera.
            Vec3 foot = Vec3.atLowerCornerOf(tuck.toFoot.getUnitVec3i());
            Vec3 side = Vec3.atLowerCornerOf(tuck.side.getUnitVec3i()).scale(2.5);
            // The three offsets are 2.5 to one side and 1.2 toward the foot, the same on the other
            // side, and 3.0 straight past the foot.
            for (Vec3 offset : new Vec3[] {side.add(foot.scale(1.2)), side.scale(-1.0).add(foot.scale(1.2)), foot.scale(3.0)}) {
                // A spot needs at least 1.2 blocks of clear sight from the target toward the
                // raised camera point.
                if (clear(level, player, target, target.add(offset).add(0.0, 1.9, 0.0)) >= 1.2) {
                    tuck.camOut = offset;
                    break;
                }
            }
        }
        if (tuck.camOut == null) return null;
        // A slow drift of a few degrees around the bed.
        double drift = Math.toRadians(-12.0 + Math.min(t, 300.0F) * 0.05);
        Vec3 out = tuck.camOut;
        // This rotates about the vertical axis. y is dropped, and the offsets have none, being
        // built only from horizontal directions.
        out = new Vec3(out.x * Math.cos(drift) - out.z * Math.sin(drift), 0.0,
                out.x * Math.sin(drift) + out.z * Math.cos(drift));
        // 1.9 blocks up, pulled in as far as needed to stay clear of blocks, looking at the target.
        Vec3 wanted = target.add(out).add(0.0, 1.9, 0.0);
        // Along the wanted direction, the camera goes only as far as clear() allows, never under
        // 0.3.
        Vec3 at = target.add(wanted.subtract(target).normalize().scale(clear(level, player, target, wanted)));
        Vec3 look = target.subtract(at);
        // These turn atan2 angles into the game's yaw, and pitch that is positive when looking
        // down at the target below.
        double yRot = Math.toDegrees(Mth.atan2(look.z, look.x)) - 90.0;
        double xRot = -Math.toDegrees(Mth.atan2(look.y, Math.sqrt(look.x * look.x + look.z * look.z)));
        // The last value eases from 0 to 1 over the first 16 ticks. This time leaves out skip,
        // unlike the pose and the blanket.
        return new double[] {at.x, at.y, at.z, yRot, xRot, smooth(t / 16.0F)};
    }

    /**
     * How far from {@code from} toward {@code to} is clear of blocks, over eight slightly offset rays,
     * never less than 0.3.
     */
    private static double clear(ClientLevel level, Player player, Vec3 from, Vec3 to) {
        double dist = from.distanceTo(to);
        Vec3 step = to.subtract(from);
        for (int i = 0; i < 8; i++) {
            // Bits 0, 1 and 2 of i pick the sign of x, y and z, giving the eight corners of a cube
            // 0.2 across. For example, i=5 gives (0.1, -0.1, 0.1).
            Vec3 jitter = new Vec3((i & 1) * 2 - 1, (i >> 1 & 1) * 2 - 1, (i >> 2 & 1) * 2 - 1).scale(0.1);
            Vec3 start = from.add(jitter);
            HitResult hit = level.clip(new ClipContext(start, start.add(step), ClipContext.Block.VISUAL,
                    ClipContext.Fluid.NONE, player));
            // The 0.2 keeps the camera back from the surface it hit. Distance is measured from the
            // offset start, not from the target.
            if (hit.getType() != HitResult.Type.MISS) dist = Math.min(dist, hit.getLocation().distanceTo(start) - 0.2);
        }
        // Even a ray blocked at once yields 0.3, so the camera never sits on the target.
        return Math.max(0.3, dist);
    }
}
