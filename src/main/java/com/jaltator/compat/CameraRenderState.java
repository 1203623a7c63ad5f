package com.jaltator.compat;

import net.minecraft.world.phys.Vec3;

/**
 * A snapshot of the camera's world-space position and rotation, taken when the state is built.
 */
public final class CameraRenderState {

    public final Vec3 pos;
    public final float xRot;
    public final float yRot;

    /**
     * Floats are copied here, so later camera turns never change xRot or yRot of this snapshot.
     */
    public CameraRenderState(net.minecraft.client.Camera camera) {
        this.pos = camera.position();
        this.xRot = camera.xRot();
        this.yRot = camera.yRot();
    }
}
