/*
 * The local player's camera is pulled toward a pose from BedTuck after vanilla has positioned it.
 * The hook reads the position and angles vanilla just set, blends each toward BedTuck's target by
 * the returned weight, writes them back through the shadowed setters and marks the camera
 * detached. A weight of 0 leaves vanilla's pose and 1 replaces it outright.
 */
package com.jaltator.mixin;

import com.jaltator.motion.BedTuck;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blends the local player's camera toward the pose {@link BedTuck} asks for, overriding the
 * point and rotation {@code Camera.alignWithEntity} has just set.
 */
@Mixin(Camera.class)
abstract class CameraMixin {

    @Shadow private boolean detached;
    @Shadow private Entity entity;

    @Shadow protected abstract void setPosition(double x, double y, double z);

    @Shadow protected abstract void setRotation(float yRot, float xRot);

    @Shadow public abstract Vec3 position();

    @Shadow public abstract float xRot();

    @Shadow public abstract float yRot();

    @Inject(method = "alignWithEntity", at = @At("TAIL"))
    private void tactile$bedtime(final float partialTicks, final CallbackInfo ci) {
        // Other players and non-player entities keep the vanilla camera untouched.
        if (!(entity instanceof final Player player) || player != Minecraft.getInstance().player) {
            return;
        }
        final double[] cam = BedTuck.camera(player, partialTicks);
        // A null result means no override this frame.
        if (cam == null) {
            return;
        }
        // cam holds x, y, z, yaw, pitch and the blend weight
        final float k = (float) cam[5];
        final Vec3 from = position();
        setPosition(Mth.lerp(k, from.x, cam[0]), Mth.lerp(k, from.y, cam[1]), Mth.lerp(k, from.z, cam[2]));
        // Yaw uses rotLerp so it blends the short way round, e.g. from 350 toward 10 it passes
        // through 0 rather than 180; pitch uses a plain lerp.
        setRotation(Mth.rotLerp(k, yRot(), (float) cam[3]), Mth.lerp(k, xRot(), (float) cam[4]));
        // Set after the blend so the camera is treated as away from the player's eyes for this
        // frame.
        detached = true;
    }
}
