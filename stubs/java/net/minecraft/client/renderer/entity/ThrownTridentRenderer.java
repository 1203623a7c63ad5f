// Stand-in for Minecraft's thrown trident renderer: the trident model laid along its flight and submitted.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.object.projectile.TridentModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ThrownTridentRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

public class ThrownTridentRenderer extends EntityRenderer<ThrownTrident, ThrownTridentRenderState> {
    private final TridentModel model;

    public ThrownTridentRenderer(EntityModelSet models) {
        this.model = new TridentModel(models.bakeLayer(ModelLayers.TRIDENT));
    }

    @Override
    public ThrownTridentRenderState createRenderState() {
        return new ThrownTridentRenderState();
    }

    @Override
    public void extractRenderState(ThrownTrident trident, ThrownTridentRenderState state, float partialTick) {
        super.extractRenderState(trident, state, partialTick);
        state.yRot = Mth.rotLerp(partialTick, trident.yRotO, trident.getYRot());
        state.xRot = Mth.lerp(partialTick, trident.xRotO, trident.getXRot());
    }

    /** Turned to the flight's heading, then tipped so the model's y axis (its prongs) points along the flight. */
    @Override
    public void submit(ThrownTridentRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
        poseStack.rotateDegrees(Axis.YP, -state.yRot);
        poseStack.rotateDegrees(Axis.XP, state.xRot + 90f);
        // This never adds the enchantment glint that Minecraft draws on enchanted tridents.
        collector.submitModel(model, poseStack, RenderTypes.entityCutout(TridentModel.TEXTURE), state.lightCoords,
                OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
