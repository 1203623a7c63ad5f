// Stand-in for Minecraft's avatar (player-shaped entity) render state.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
}
