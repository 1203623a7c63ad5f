// Stand-in for Minecraft's chicken renderer: draws chickens with the chicken model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.chicken.ChickenModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.ChickenRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.chicken.Chicken;

public class ChickenRenderer extends LivingEntityRenderer<Chicken, ChickenRenderState, ChickenModel> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/chicken/temperate_chicken.png");

    public ChickenRenderer(EntityModelSet models) {
        super(new ChickenModel(models.bakeLayer(ModelLayers.CHICKEN)));
    }

    @Override
    public ChickenRenderState createRenderState() {
        return new ChickenRenderState();
    }

    @Override
    public Identifier getTextureLocation(ChickenRenderState state) {
        // Every chicken is drawn with the temperate texture; Minecraft picks the texture from the
        // chicken's variant.
        return TEXTURE;
    }
}
