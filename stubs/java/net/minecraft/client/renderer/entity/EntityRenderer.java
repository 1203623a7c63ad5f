// Stand-in for Minecraft's entity renderer: copies an entity into a render state, then submits that state.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's base renderer, whose submit draws the name tag and leashes held in the state,
 * the base submit here draws neither.
 */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public abstract S createRenderState();

    public final S createRenderState(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        return state;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.entityType = entity.getType();
        Vec3 at = entity.getPosition(partialTick);
        state.x = at.x;
        state.y = at.y;
        state.z = at.z;
        state.ageInTicks = entity.tickCount + partialTick;
        state.boundingBoxHeight = entity.getBbHeight();
        Player viewer = Minecraft.getInstance().player;
        state.isInvisible = viewer != null && entity != viewer && entity.isInvisibleTo(viewer);
        state.lightCoords = LightCoordsUtil.getLightCoords(entity.level(), BlockPos.containing(at.x, at.y + 0.5, at.z));
        state.nameTagAttachment = new Vec3(0, entity.getBbHeight() + 0.5, 0);
    }

    /** Draws nothing by default; renderers with a model submit it. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
