// Stand-in for Minecraft's llama model: a long-necked head, body and four legs.
package net.minecraft.client.model.animal.llama;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LlamaRenderState;
import net.minecraft.util.Mth;

public class LlamaModel extends EntityModel<LlamaRenderState> {
    private final ModelPart head;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;

    /**
     * No chest parts are looked up or shown, unlike Minecraft's llama model, which shows chests
     * the llama carries.
     */
    public LlamaModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        rightHindLeg = root.getChild("right_hind_leg");
        leftHindLeg = root.getChild("left_hind_leg");
        rightFrontLeg = root.getChild("right_front_leg");
        leftFrontLeg = root.getChild("left_front_leg");
    }

    @Override
    public void setupAnim(LlamaRenderState state) {
        super.setupAnim(state);
        head.xRot = (float) Math.toRadians(state.xRot);
        head.yRot = (float) Math.toRadians(state.yRot);
        float swing = Mth.sin(state.walkAnimationPos * 0.6f) * state.walkAnimationSpeed;
        rightHindLeg.xRot = swing;
        leftHindLeg.xRot = -swing;
        rightFrontLeg.xRot = -swing;
        leftFrontLeg.xRot = swing;
    }
}
