// Stand-in for Minecraft's camera render state: where the camera was and where it looked this frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
    public float xRot;
    public float yRot;
    public boolean isDetached;
}
