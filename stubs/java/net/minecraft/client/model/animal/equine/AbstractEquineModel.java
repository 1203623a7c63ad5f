// Stand-in for Minecraft's horse-family model: head and neck, body with tail, four legs; grazing and rearing.
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.util.Mth;

public abstract class AbstractEquineModel<T extends EquineRenderState> extends EntityModel<T> {
    protected final ModelPart body;
    protected final ModelPart headParts;
    private final ModelPart tail;
    private final ModelPart rightHindLeg;
    private final ModelPart leftHindLeg;
    private final ModelPart rightFrontLeg;
    private final ModelPart leftFrontLeg;

    protected AbstractEquineModel(ModelPart root) {
        super(root);
        body = root.getChild("body");
        headParts = root.getChild("head_parts");
        tail = body.getChild("tail");
        rightHindLeg = root.getChild("right_hind_leg");
        leftHindLeg = root.getChild("left_hind_leg");
        rightFrontLeg = root.getChild("right_front_leg");
        leftFrontLeg = root.getChild("left_front_leg");
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        // Grazing lowers the neck to the ground; rearing lifts it with the body.
        headParts.xRot = (float) Math.toRadians(state.xRot) * (1f - state.eatAnimation) + 2.2f * state.eatAnimation
                - 0.8f * state.standAnimation;
        headParts.yRot = (float) Math.toRadians(state.yRot);
        body.xRot = -0.8f * state.standAnimation;
        float swing = Mth.sin(state.walkAnimationPos * 0.6f) * state.walkAnimationSpeed;
        rightHindLeg.xRot = swing;
        leftHindLeg.xRot = -swing;
        rightFrontLeg.xRot = -swing - 1.2f * state.standAnimation;
        leftFrontLeg.xRot = swing - 1.2f * state.standAnimation;
        // The tail lifts as the horse walks faster.
        tail.xRot += 0.5f * state.walkAnimationSpeed;
    }
}
