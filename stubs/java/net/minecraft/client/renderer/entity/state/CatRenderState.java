// Stand-in for Minecraft's cat render state: a feline with its coat texture.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.resources.Identifier;

public class CatRenderState extends FelineRenderState {
    public Identifier texture = Identifier.withDefaultNamespace("textures/entity/cat/tabby.png");
}
