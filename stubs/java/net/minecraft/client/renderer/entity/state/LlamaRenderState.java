// Stand-in for Minecraft's llama render state: what the llama model poses from.
package net.minecraft.client.renderer.entity.state;

public class LlamaRenderState extends LivingEntityRenderState {
}
