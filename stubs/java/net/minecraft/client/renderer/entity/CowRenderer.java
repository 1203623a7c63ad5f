// Stand-in for Minecraft's cow renderer: draws cows with the quadruped model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.cow.Cow;

public class CowRenderer extends LivingEntityRenderer<Cow, LivingEntityRenderState, QuadrupedModel<LivingEntityRenderState>> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/cow/temperate_cow.png");

    public CowRenderer(EntityModelSet models) {
        super(new QuadrupedModel<>(models.bakeLayer(ModelLayers.COW)));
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
