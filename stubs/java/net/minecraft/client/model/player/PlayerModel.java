// Stand-in for Minecraft's player model: a humanoid model posed from an avatar render state.
package net.minecraft.client.model.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Pose;

public class PlayerModel extends HumanoidModel<AvatarRenderState> {
    public PlayerModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(AvatarRenderState state) {
        super.setupAnim(state);
        if (state.pose == Pose.SLEEPING) {
            // Lying still: no walk swing, head straight along the body.
            rightLeg.xRot = leftLeg.xRot = rightArm.xRot = leftArm.xRot = 0f;
            head.xRot = 0f;
        }
    }
}
