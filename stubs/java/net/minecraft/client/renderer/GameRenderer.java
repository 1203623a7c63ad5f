// Stand-in for Minecraft's game renderer: each frame places the camera, then records the level, particles and hands.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mojang.blaze3d.textures.GpuTextureView;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    /** Entities this far from the camera, on each axis, are drawn. */
    private static final double ENTITY_RANGE = 64;
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private final FirstPersonHandsAndItemsRenderer handsRenderer;
    private final ScreenEffectRenderer screenEffectRenderer;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final CameraRenderState cameraState = new CameraRenderState();
    private final PlayerRenderState playerState = new PlayerRenderState();
    private final GpuTextureView depthTexture = new GpuTextureView("depth", 854, 480);
    private SubmitNodeCollector frame = new SubmitNodeCollector();
    private PoseStack viewPose = new PoseStack();
    private float partialTick;
    private int frames;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.handsRenderer = new FirstPersonHandsAndItemsRenderer(minecraft);
        this.screenEffectRenderer = new ScreenEffectRenderer(minecraft);
        this.entityRenderDispatcher = new EntityRenderDispatcher(minecraft.getEntityModels());
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    public void tick() {
        screenEffectRenderer.tick();
    }

    public void displayItemActivation(ItemStack stack) {
        screenEffectRenderer.displayItemActivation(stack);
    }

    /**
     * One frame of the world, after the camera has been placed: the view tilt, changed block sections,
     * entities, particles, the block outline, the hands and the item activation, all into a new frame record.
     */
    public void renderLevel(DeltaTracker deltaTracker) {
        partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        frame = new SubmitNodeCollector();
        frames++;
        ClientLevel level = minecraft.level;
        Entity viewer = minecraft.getCameraEntity();
        if (viewer == null) viewer = minecraft.player;
        if (level == null || viewer == null) return;
        cameraState.pos = mainCamera.position();
        cameraState.xRot = mainCamera.xRot();
        cameraState.yRot = mainCamera.yRot();
        cameraState.isDetached = mainCamera.isDetached();

        PoseStack poseStack = new PoseStack();
        bobHurt(cameraState, poseStack);
        viewPose = poseStack;

        minecraft.levelExtractor.renderLevel(new PoseStack(), frame, cameraState);
        renderEntities(level, viewer);
        QuadParticleRenderState particles = new QuadParticleRenderState();
        minecraft.particleEngine.extract(particles, mainCamera, partialTick);
        frame.submitParticles(particles);
        if (shouldRenderBlockOutline() && minecraft.hitResult instanceof BlockHitResult hit) {
            frame.submitBlockOutline(hit.getBlockPos());
        }
        if (!cameraState.isDetached) renderItemInHand(cameraState, extractPlayer(), depthTexture);
        screenEffectRenderer.renderItemActivationAnimation(frame, partialTick);
    }

    private void renderEntities(ClientLevel level, Entity viewer) {
        Vec3 c = cameraState.pos;
        AABB area = new AABB(c.x - ENTITY_RANGE, c.y - ENTITY_RANGE, c.z - ENTITY_RANGE,
                c.x + ENTITY_RANGE, c.y + ENTITY_RANGE, c.z + ENTITY_RANGE);
        for (Entity entity : level.getEntitiesOfClass(Entity.class, area)) {
            // The viewer's own body is only seen from outside.
            if (entity == viewer && !cameraState.isDetached) continue;
            entityRenderDispatcher.submit(entityRenderDispatcher.extractEntity(entity, partialTick), cameraState,
                    new PoseStack(), frame);
        }
    }

    /** Tilts the view sideways while the camera entity is hurt, easing out over the hurt time. */
    private void bobHurt(CameraRenderState camera, PoseStack poseStack) {
        if (!(minecraft.getCameraEntity() instanceof LivingEntity living)) return;
        if (living.hurtTime <= 0 || living.hurtDuration <= 0) return;
        float left = (living.hurtTime - partialTick) / living.hurtDuration;
        if (left <= 0) return;
        poseStack.rotateDegrees(Axis.ZP, -Mth.sin(left * left * (float) Math.PI) * 12f);
    }

    private PlayerRenderState extractPlayer() {
        LocalPlayer player = minecraft.player;
        if (player == null) return playerState;
        playerState.mainArm = player.getMainArm();
        playerState.mainHandItem = player.getMainHandItem();
        playerState.offhandItem = player.getItemInHand(InteractionHand.OFF_HAND);
        playerState.attackAnim = player.isSwinging() ? player.getSwingAnimation(partialTick) : 0f;
        return playerState;
    }

    private void renderItemInHand(CameraRenderState cameraState, PlayerRenderState playerState,
            GpuTextureView depthTextureView) {
        LocalPlayer player = minecraft.player;
        int light = player == null ? 0xF000F0
                : LightCoordsUtil.getLightCoords(minecraft.level, player.blockPosition());
        handsRenderer.renderHandsWithItems(playerState, new PoseStack(), frame, player, light);
    }

    public boolean shouldRenderBlockOutline() {
        return minecraft.hitResult instanceof BlockHitResult hit && minecraft.level != null
                && !minecraft.level.getBlockState(hit.getBlockPos()).isAir();
    }

    /** What the last frame submitted. */
    public SubmitNodeCollector lastFrame() {
        return frame;
    }

    public CameraRenderState cameraState() {
        return cameraState;
    }

    /** The view transform of the last frame (hurt tilt and whatever was layered on it). */
    public PoseStack.Pose viewPose() {
        return viewPose.last();
    }

    public EntityRenderDispatcher entityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public int frames() {
        return frames;
    }
}
