// Stand-in for Minecraft's spear animations: the first-person thrust of a spear.
package net.minecraft.client.model.effects;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

public final class SpearAnimations {
    private SpearAnimations() {
    }

    /** Drives the spear forward and back over the attack; side is 1 for the right arm, -1 for the left. */
    public static void firstPersonAttack(float progress, PoseStack pose, int side, HumanoidArm arm) {
        float thrust = Mth.sin(progress * (float) Math.PI);
        pose.translate(side * 0.08f * thrust, 0.05f * thrust, -0.5f * thrust);
        pose.rotateDegrees(Axis.XP, -10f * thrust);
    }
}
