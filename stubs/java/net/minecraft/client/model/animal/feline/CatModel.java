// Stand-in for Minecraft's cat model: a feline model posed from a cat render state.
package net.minecraft.client.model.animal.feline;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.CatRenderState;

public class CatModel extends AbstractFelineModel<CatRenderState> {
    public CatModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(CatRenderState state) {
        super.setupAnim(state);
    }
}
