/*
 * Gives combat hits two short visual effects, held in static state shared between calls. onHit
 * records the struck entity and the kick start. tick advances the repeat-hit counter and drops an
 * expired freeze. applyFreeze, called with the frozen entity's render state on each render, saves
 * the first state it sees and writes it back over later ones until the 70 ms window closes.
 * applyKick rotates the pose stack by a decaying oscillation for 180 ms.
 */
package com.jaltator.combat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jaltator.Tactile;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;

import org.joml.Matrix4f;

/**
 * Hit feedback in two parts:
 *
 * <p>Hit-freeze: for a short moment after a hit, the struck living entity's render state is held
 * at the first captured frame.
 *
 * <p>Camera kick: a small damped roll and pitch applied through {@link #applyKick}.
 */
public final class HitFeedback {

    private HitFeedback() {}

    private static final long FREEZE_NS = 70_000_000L;
    private static final float KICK_MS = 180f;

    private static Entity frozen;
    private static long freezeUntil;
    private static Snapshot snapshot;

    /**
     * A value of -1 means no kick is running; applyKick sets it back to -1 once the kick ends or
     * is switched off.
     */
    private static long kickStart = -1L;
    private static float kickSign = 1f;
    private static float kickDegrees;

    private static int lastHitId = -1;
    /**
     * Only tick increments this counter, so a repeat hit on the same id before ten ticks is
     * dropped entirely, kick included.
     */
    private static int ticksSinceHit;

    public static void onHit(Entity target, boolean critical) {
        if (!Tactile.config.enabled) return;
        // Spam guard: ignore repeat hits on the same living target within 10 ticks.
        boolean entityTarget = target instanceof LivingEntity && !(target instanceof ArmorStand);
        if (entityTarget) {
            if (target.getId() == lastHitId && ticksSinceHit < 10) return;
            lastHitId = target.getId();
            ticksSinceHit = 0;
        }
        long now = System.nanoTime();
        // Armor stands are still LivingEntity instances, so they are skipped by the spam guard but
        // can still be frozen.
        if (Tactile.config.combat.hitFreeze && target instanceof LivingEntity) {
            frozen = target;
            freezeUntil = now + FREEZE_NS;
            // Clearing the snapshot makes the next applyFreeze capture the current frame, so a new
            // hit restarts the hold.
            snapshot = null;
        }
        if (Tactile.config.combat.cameraKick) {
            kickStart = now;
            kickSign = ThreadLocalRandom.current().nextBoolean() ? 1f : -1f;
            // For example, a crit at intensity 1 gives a peak of 0.7 degrees, and a normal hit
            // gives 0.4.
            kickDegrees = (critical ? 0.7f : 0.4f) * Tactile.intensity();
        }
    }

    public static void tick() {
        ticksSinceHit++;
        // This clears the freeze even when the frozen entity is never rendered again to reach
        // applyFreeze.
        if (frozen != null && (!holding())) {
            frozen = null;
            snapshot = null;
        }
    }

    public static boolean holding() {
        return frozen != null && System.nanoTime() < freezeUntil;
    }

    /**
     * Called with the frozen entity's render state: the first call captures it, later calls
     * restore the captured values.
     */
    public static void applyFreeze(Entity entity, EntityRenderState state) {
        // Identity comparison, so other entities pass through unchanged.
        if (entity != frozen) return;
        if (!holding() || !Tactile.config.enabled || !Tactile.config.combat.hitFreeze) {
            frozen = null;
            snapshot = null;
            return;
        }
        if (snapshot == null) snapshot = new Snapshot(state);
        else snapshot.applyTo(state);
    }

    /**
     * Damped roll and pitch oscillation applied to the pose stack for {@code KICK_MS} after a hit.
     */
    public static void applyKick(PoseStack poseStack) {
        if (kickStart < 0L) return;
        float t = (System.nanoTime() - kickStart) / 1_000_000f;
        if (t > KICK_MS || !Tactile.config.enabled
                || !Tactile.config.combat.cameraKick) {
            kickStart = -1L;
            return;
        }
        // The cosine completes 1.1 cycles over 180 ms. At t = 90 the decay factor is about 0.135,
        // and at t = 180 it is about 0.018.
        float envelope = (float) (Math.exp(-t / 45f) * Math.cos(t / KICK_MS * Math.PI * 2.2));
        float shake = (float) Math.toRadians(kickDegrees * envelope * kickSign);
        // Pitch uses 60% of the roll amplitude and takes no random sign, so only the roll
        // direction varies between hits.
        float pitch = (float) Math.toRadians(-kickDegrees * 0.6f * envelope);
        poseStack.mulPose(new Matrix4f().rotateZ(shake).rotateX(pitch));
    }

    private static final class Snapshot {
        final double x, y, z;
        final float ageInTicks;
        final boolean living;
        float bodyRot, yRot, xRot, walkPos, walkSpeed;

        Snapshot(EntityRenderState s) {
            this.x = s.x; this.y = s.y; this.z = s.z; this.ageInTicks = s.ageInTicks;
            // Recorded so that applyTo writes the limb fields only when they were actually
            // captured.
            this.living = s instanceof LivingEntityRenderState;
            if (s instanceof LivingEntityRenderState l) {
                bodyRot = l.bodyRot; yRot = l.yRot; xRot = l.xRot;
                walkPos = l.walkAnimationPos; walkSpeed = l.walkAnimationSpeed;
            }
        }

        void applyTo(EntityRenderState s) {
            s.x = x; s.y = y; s.z = z; s.ageInTicks = ageInTicks;
            if (living && s instanceof LivingEntityRenderState l) {
                l.bodyRot = bodyRot; l.yRot = yRot; l.xRot = xRot;
                l.walkAnimationPos = walkPos; l.walkAnimationSpeed = walkSpeed;
            }
        }
    }
}
