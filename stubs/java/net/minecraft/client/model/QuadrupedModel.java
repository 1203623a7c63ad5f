// Stand-in for Minecraft's quadruped model: head, body and four legs swung while walking (pigs, cows, sheep, goats).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Mth;

public class QuadrupedModel<T extends LivingEntityRenderState> extends EntityModel<T> {
    protected final ModelPart head;
    protected final ModelPart body;
    protected final ModelPart rightHindLeg;
    protected final ModelPart leftHindLeg;
    protected final ModelPart rightFrontLeg;
    protected final ModelPart leftFrontLeg;

    public QuadrupedModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        body = root.getChild("body");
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
        // Diagonal legs swing together.
        float swing = Mth.sin(state.walkAnimationPos * 0.6f) * state.walkAnimationSpeed;
        // Minecraft uses a cosine of walkAnimationPos times 0.6662 at amplitude 1.4; this stub's
        // sine of the position times 0.6 at amplitude 1 swings differently.
        rightHindLeg.xRot = swing;
        leftHindLeg.xRot = -swing;
        rightFrontLeg.xRot = -swing;
        leftFrontLeg.xRot = swing;
    }
}
