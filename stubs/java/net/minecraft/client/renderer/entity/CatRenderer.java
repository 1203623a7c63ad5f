// Stand-in for Minecraft's cat renderer: draws cats with the cat model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.feline.CatModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.CatRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.feline.Cat;

/**
 * Every cat is drawn with the tabby texture preset in CatRenderState; Minecraft takes the texture
 * from the cat's variant.
 */
public class CatRenderer extends LivingEntityRenderer<Cat, CatRenderState, CatModel> {
    public CatRenderer(EntityModelSet models) {
        super(new CatModel(models.bakeLayer(ModelLayers.CAT)));
    }

    @Override
    public CatRenderState createRenderState() {
        return new CatRenderState();
    }

    @Override
    public void extractRenderState(Cat cat, CatRenderState state, float partialTick) {
        super.extractRenderState(cat, state, partialTick);
        state.isLyingDown = cat.isLying();
    }

    @Override
    public Identifier getTextureLocation(CatRenderState state) {
        return state.texture;
    }
}
