// Stand-in for Minecraft's llama renderer: draws llamas with the llama model.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.llama.LlamaModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.LlamaRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Animal;

public class LlamaRenderer extends LivingEntityRenderer<Animal, LlamaRenderState, LlamaModel> {
    /**
     * Every llama is drawn with the creamy coat; Minecraft takes the coat from the llama's
     * variant.
     */
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/llama/creamy.png");

    public LlamaRenderer(EntityModelSet models) {
        super(new LlamaModel(models.bakeLayer(ModelLayers.LLAMA)));
    }

    @Override
    public LlamaRenderState createRenderState() {
        return new LlamaRenderState();
    }

    @Override
    public Identifier getTextureLocation(LlamaRenderState state) {
        return TEXTURE;
    }
}
