package com.jaltator.compat;

import net.minecraft.class_243;

/**
 * A snapshot of the camera's world-space position and rotation, taken when the state is built.
 */
public final class CameraRenderState {

    public final class_243 pos;
    public final float xRot;
    public final float yRot;

    /**
     * Floats are copied here, so later camera turns never change xRot or yRot of this snapshot.
     */
    public CameraRenderState(net.minecraft.class_4184 camera) {
        this.pos = camera.method_19326();
        this.xRot = camera.method_19329();
        this.yRot = camera.method_19330();
    }
}
