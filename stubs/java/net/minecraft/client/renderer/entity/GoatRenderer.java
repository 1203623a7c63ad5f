// Stand-in for Minecraft's goat renderer: draws goats with the quadruped model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Animal;

public class GoatRenderer extends LivingEntityRenderer<Animal, LivingEntityRenderState, QuadrupedModel<LivingEntityRenderState>> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/goat/goat.png");

    public GoatRenderer(EntityModelSet models) {
        super(new QuadrupedModel<>(models.bakeLayer(ModelLayers.GOAT)));
    }

    @Override
    public LivingEntityRenderState createRenderState() {
        return new LivingEntityRenderState();
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }
}
