// Stand-in for Minecraft's horse model: the horse-family model as a horse wears it.
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

public class HorseModel extends AbstractEquineModel<EquineRenderState> {
    public HorseModel(ModelPart root) {
        super(root);
    }
}
