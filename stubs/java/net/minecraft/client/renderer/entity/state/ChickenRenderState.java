// Stand-in for Minecraft's chicken render state: what the chicken model poses from.
package net.minecraft.client.renderer.entity.state;

public class ChickenRenderState extends LivingEntityRenderState {
}
