// Stand-in for Minecraft's fishing hook renderer: the bobber as an upright card turned toward the camera, and its line.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.FishingHookRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class FishingHookRenderer extends EntityRenderer<FishingHook, FishingHookRenderState> {
    private static final RenderType RENDER_TYPE =
            RenderTypes.entityCutout(Identifier.withDefaultNamespace("textures/entity/fishing_hook.png"));

    @Override
    public FishingHookRenderState createRenderState() {
        return new FishingHookRenderState();
    }

    /** The line runs from a little below the owner's eyes to the hook. */
    @Override
    public void extractRenderState(FishingHook hook, FishingHookRenderState state, float partialTick) {
        super.extractRenderState(hook, state, partialTick);
        Player owner = hook.getPlayerOwner();
        // Minecraft starts the line at the hand holding the rod. Here a hook with no owner gets a
        // zero offset, so its line has no length.
        state.lineOriginOffset = owner == null ? Vec3.ZERO
                : owner.getEyePosition(partialTick).add(0, -0.3, 0).subtract(hook.getPosition(partialTick));
    }

    /** A half-block card centred on the hook, turned about the vertical toward the camera, then the line. */
    @Override
    public void submit(FishingHookRenderState state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera) {
        if (state.isInvisible) return;
        poseStack.pushPose();
        poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
        poseStack.pushPose();
        poseStack.scale(0.5f, 0.5f, 0.5f);
        // Only yaw follows the camera, so the card stays upright; Minecraft turns the bobber by
        // the camera's full orientation.
        poseStack.rotateDegrees(Axis.YP, 180f - camera.yRot);
        collector.submitCustomGeometry(poseStack, RENDER_TYPE, (pose, consumer) -> {
            Vector3f normal = pose.transformNormal(0f, 0f, 1f, new Vector3f());
            float[][] corners = {{-0.5f, -0.5f, 0f, 1f}, {0.5f, -0.5f, 1f, 1f}, {0.5f, 0.5f, 1f, 0f}, {-0.5f, 0.5f, 0f, 0f}};
            for (float[] c : corners) {
                consumer.addVertex(pose, c[0], c[1], 0f).setColor(-1).setUv(c[2], c[3])
                        .setOverlay(OverlayTexture.NO_OVERLAY).setLight(state.lightCoords).setNormal(normal.x, normal.y, normal.z);
            }
        });
        poseStack.popPose();
        // This draws one straight segment, where Minecraft draws the line as a sagging curve of
        // many segments.
        collector.submitCustomGeometry(poseStack, RenderTypes.lines(), (pose, consumer) -> {
            consumer.addVertex(pose, 0f, 0f, 0f).setColor(0xFF000000).setNormal(0f, 1f, 0f);
            consumer.addVertex(pose, (float) state.lineOriginOffset.x, (float) state.lineOriginOffset.y,
                    (float) state.lineOriginOffset.z).setColor(0xFF000000).setNormal(0f, 1f, 0f);
        });
        poseStack.popPose();
    }
}
