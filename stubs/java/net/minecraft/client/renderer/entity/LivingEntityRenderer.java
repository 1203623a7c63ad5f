// Stand-in for Minecraft's living entity renderer: a model turned to the body's facing, posed and submitted.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> {
    protected final M model;

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
        state.yRot = Mth.wrapDegrees(Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - state.bodyRot);
        state.xRot = entity.getXRot();
        state.walkAnimationPos = entity.walkAnimation.position(partialTick);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTick);
        state.pose = entity.getPose();
        state.bedOrientation = entity.isSleeping() ? entity.getBedOrientation() : null;
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.isInvisible) return;
        poseStack.pushPose();
        poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
        if (state.bedOrientation != null) {
            // A sleeper lies on its back along the bed, feet toward the foot and head on the pillow.
            poseStack.translate(state.bedOrientation.getStepX() * -1.5f, 0f, state.bedOrientation.getStepZ() * -1.5f);
            poseStack.rotateDegrees(Axis.YP, -state.bedOrientation.toYRot());
            poseStack.rotateDegrees(Axis.XP, 90f);
        } else {
            poseStack.rotateDegrees(Axis.YP, 180f - state.bodyRot);
        }
        // Model space has y growing downward with the feet 24 pixels below the origin.
        poseStack.scale(-1f, -1f, 1f);
        poseStack.translate(0f, -1.5f, 0f);
        model.setupAnim(state);
        // The overlay is always NO_OVERLAY, so the red hurt or death flash never shows. Unlike
        // Minecraft, no layers such as armour or held items are drawn.
        collector.submitModel(model, poseStack, RenderTypes.entityCutout(getTextureLocation(state)), state.lightCoords,
                OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
