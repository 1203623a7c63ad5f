// Stand-in for Minecraft's chicken model: head with beak, body, wings and two legs.
package net.minecraft.client.model.animal.chicken;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ChickenRenderState;
import net.minecraft.util.Mth;

public class ChickenModel extends EntityModel<ChickenRenderState> {
    private final ModelPart head;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public ChickenModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    @Override
    public void setupAnim(ChickenRenderState state) {
        super.setupAnim(state);
        head.xRot = (float) Math.toRadians(state.xRot);
        head.yRot = (float) Math.toRadians(state.yRot);
        // The wings stay still here; Minecraft's chicken model flaps them from the render state.
        float swing = Mth.sin(state.walkAnimationPos * 0.6f) * state.walkAnimationSpeed;
        rightLeg.xRot = swing;
        leftLeg.xRot = -swing;
    }
}
