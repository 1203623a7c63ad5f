// Stand-in for Minecraft's horse-family render state: ridden or not, and how far into grazing and rearing.
package net.minecraft.client.renderer.entity.state;

public class EquineRenderState extends LivingEntityRenderState {
    public boolean isRidden;
    public float eatAnimation;
    public float standAnimation;
}
