// Stand-in for Minecraft's feline model: head, body, legs and a two-piece tail.
package net.minecraft.client.model.animal.feline;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.FelineRenderState;
import net.minecraft.util.Mth;

public abstract class AbstractFelineModel<T extends FelineRenderState> extends EntityModel<T> {
    protected final ModelPart head;
    protected final ModelPart body;
    protected final ModelPart tail1;
    protected final ModelPart tail2;
    protected final ModelPart rightHindLeg;
    protected final ModelPart leftHindLeg;
    protected final ModelPart rightFrontLeg;
    protected final ModelPart leftFrontLeg;

    protected AbstractFelineModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        body = root.getChild("body");
        tail1 = root.getChild("tail1");
        tail2 = root.getChild("tail2");
        rightHindLeg = root.getChild("right_hind_leg");
        leftHindLeg = root.getChild("left_hind_leg");
        rightFrontLeg = root.getChild("right_front_leg");
        leftFrontLeg = root.getChild("left_front_leg");
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        head.xRot = (float) Math.toRadians(state.xRot);
        head.yRot = (float) Math.toRadians(state.yRot);
        float swing = Mth.sin(state.walkAnimationPos * 0.6f) * state.walkAnimationSpeed;
        rightHindLeg.xRot = swing;
        leftHindLeg.xRot = -swing;
        rightFrontLeg.xRot = -swing;
        leftFrontLeg.xRot = swing;
        // The tail tip sways slowly with age.
        tail2.zRot = Mth.sin(state.ageInTicks * 0.1f) * 0.15f;
        // Only lying down is posed here; Minecraft's feline model also poses crouching, sprinting
        // and sitting and swings the tail while walking.
        if (state.isLyingDown) {
            body.y += 3f;
            head.y += 3f;
            rightHindLeg.xRot = leftHindLeg.xRot = rightFrontLeg.xRot = leftFrontLeg.xRot = -1.5f;
        }
    }
}
