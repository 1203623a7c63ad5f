// Stand-in for Minecraft's four-legged farm animal renderers (cow, pig, sheep, goat): the quadruped model with one texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Animal;

public class QuadrupedRenderer extends LivingEntityRenderer<Animal, LivingEntityRenderState, QuadrupedModel<LivingEntityRenderState>> {
    private final Identifier texture;

    public QuadrupedRenderer(EntityModelSet models, ModelLayerLocation layer, String texture) {
        // Minecraft gives each of these animals its own model and renderer, with variants and, for
        // sheep, a wool layer.
        super(new QuadrupedModel<>(models.bakeLayer(layer)));
        this.texture = Identifier.withDefaultNamespace(texture);
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return texture;
    }
}
