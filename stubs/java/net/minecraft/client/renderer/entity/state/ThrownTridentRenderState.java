// Stand-in for Minecraft's thrown trident render state: where the trident points this frame.
package net.minecraft.client.renderer.entity.state;

public class ThrownTridentRenderState extends EntityRenderState {
    public float yRot;
    public float xRot;
}
