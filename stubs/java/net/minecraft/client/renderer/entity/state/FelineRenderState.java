// Stand-in for Minecraft's feline render state: lying down or sitting.
package net.minecraft.client.renderer.entity.state;

public class FelineRenderState extends LivingEntityRenderState {
    public boolean isLyingDown;
}
