// Stand-in for Minecraft's dropped-item renderer: the item's model, lifted a little off the ground and turning slowly.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ItemEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemEntityRenderer extends EntityRenderer<ItemEntity, ItemEntityRenderState> {
    @Override
    public ItemEntityRenderState createRenderState() {
        return new ItemEntityRenderState();
    }

    @Override
    public void extractRenderState(ItemEntity entity, ItemEntityRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(state.item, entity.getItem(),
                ItemDisplayContext.GROUND, entity.level(), entity, entity.getId());
    }

    @Override
    public void submit(ItemEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.item.isEmpty()) return;
        poseStack.pushPose();
        // The item sits at a fixed lift of a quarter block and is drawn as one model; Minecraft
        // bobs it over time and draws several copies for larger stacks.
        poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y + 0.25, state.z - camera.pos.z);
        poseStack.rotateDegrees(Axis.YP, state.ageInTicks * 4f);
        state.item.submit(poseStack, collector, state.lightCoords);
        poseStack.popPose();
    }
}
