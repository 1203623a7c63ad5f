// Stand-in for Minecraft's humanoid model: head, body, arms and legs, swung while walking.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        head.yRot = (float) Math.toRadians(state.yRot);
        head.xRot = (float) Math.toRadians(state.xRot);
        // Legs swing opposite each other, arms opposite their legs, in step with the walk.
        float swing = Mth.sin(state.walkAnimationPos * 0.6f) * state.walkAnimationSpeed;
        // Minecraft swings these by a cosine of walkAnimationPos times 0.6662 with other
        // amplitudes; this stub's sine of the position times 0.6 changes the phase and rate.
        rightLeg.xRot = swing * 1.2f;
        leftLeg.xRot = -swing * 1.2f;
        rightArm.xRot = -swing * 0.9f;
        leftArm.xRot = swing * 0.9f;
        if (state.attackTime > 0) {
            rightArm.xRot -= Mth.sin(state.attackTime * (float) Math.PI) * 1.5f;
        }
        if (state.isCrouching) {
            body.xRot = 0.45f;
            head.y += 4f;
            rightArm.xRot += 0.4f;
            leftArm.xRot += 0.4f;
            rightLeg.z += 4f;
            leftLeg.z += 4f;
        }
    }
}
