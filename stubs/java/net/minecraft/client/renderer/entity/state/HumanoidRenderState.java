// Stand-in for Minecraft's humanoid render state: crouching and arm swing.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
    public boolean isCrouching;
    public float attackTime;
}
