// Stand-in for Minecraft's first-person hands renderer: each arm with what it holds, placed, equipped and swung.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.effects.SpearAnimations;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class FirstPersonHandsAndItemsRenderer {
    private final Minecraft minecraft;
    private final ItemStackRenderState itemState = new ItemStackRenderState();

    public FirstPersonHandsAndItemsRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void renderHandsWithItems(PlayerRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            @Nullable ItemOwner owner, int light) {
        HumanoidArm off = state.mainArm == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
        renderArmWithItem(state.mainArm, state.mainHandItem, state.attackAnim, 0f, poseStack, collector, owner, light);
        renderArmWithItem(off, state.offhandItem, 0f, 0f, poseStack, collector, owner, light);
    }

    private void renderArmWithItem(HumanoidArm arm, @Nullable ItemStack stack, float swingProgress, float equipProgress,
            PoseStack poseStack, SubmitNodeCollector collector, @Nullable ItemOwner owner, int light) {
        boolean empty = stack == null || stack.isEmpty();
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        poseStack.pushPose();
        applyItemArmTransform(poseStack, arm, equipProgress);
        if (swingProgress > 0) {
            if (!empty && stack.is(ItemTags.SPEARS)) {
                SpearAnimations.firstPersonAttack(swingProgress, poseStack, side, arm);
            } else {
                swingArm(swingProgress, poseStack, side, arm);
            }
        }
        if (empty) {
            collector.submitArm(poseStack, arm, light);
        } else {
            ItemDisplayContext context = arm == HumanoidArm.RIGHT
                    ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
            minecraft.getItemModelResolver().updateForTopItem(itemState, stack, context, minecraft.level, owner, 0);
            itemState.submit(poseStack, collector, light);
        }
        poseStack.popPose();
    }

    /** Puts the arm's grip low at its side of the view, lowered further while the item is still being equipped. */
    private void applyItemArmTransform(PoseStack poseStack, HumanoidArm arm, float equipProgress) {
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        poseStack.translate(side * 0.56f, -0.52f - equipProgress * 0.6f, -0.72f);
    }

    /** A chop: the grip sweeps inward and forward and tips down, peaking halfway through the swing. */
    private void swingArm(float swingProgress, PoseStack poseStack, int side, HumanoidArm arm) {
        float s = Mth.sin(swingProgress * (float) Math.PI);
        poseStack.translate(-side * 0.3f * s, 0.2f * s, -0.2f * s);
        poseStack.rotateDegrees(Axis.YP, side * 45f * s);
        poseStack.rotateDegrees(Axis.XP, -70f * s);
    }
}
