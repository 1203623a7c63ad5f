// Stand-in for Minecraft's entity render dispatcher: picks each entity's renderer and runs extract and submit.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;

public class EntityRenderDispatcher {
    private final AvatarRenderer avatarRenderer;
    private final CatRenderer catRenderer;
    private final ThrownTridentRenderer tridentRenderer;
    private final ItemEntityRenderer itemRenderer = new ItemEntityRenderer();
    private final FishingHookRenderer fishingHookRenderer = new FishingHookRenderer();
    private final EntityRenderer<Entity, EntityRenderState> plainRenderer = new EntityRenderer<>() {
        @Override
        public EntityRenderState createRenderState() {
            return new EntityRenderState();
        }
    };
    /** The farm and ridden animals' renderers, by entity type. */
    private final Map<EntityType<?>, EntityRenderer<?, ?>> animalRenderers = new IdentityHashMap<>();
    /** Which renderer made each state, so submit can hand it back. */
    private final Map<EntityRenderState, EntityRenderer<?, ?>> made = new IdentityHashMap<>();

    public EntityRenderDispatcher(EntityModelSet models) {
        this.avatarRenderer = new AvatarRenderer(models);
        this.catRenderer = new CatRenderer(models);
        this.tridentRenderer = new ThrownTridentRenderer(models);
        animalRenderers.put(EntityTypes.CHICKEN, new ChickenRenderer(models));
        animalRenderers.put(EntityTypes.PIG, new QuadrupedRenderer(models, ModelLayers.PIG, "textures/entity/pig/temperate_pig.png"));
        animalRenderers.put(EntityTypes.COW, new QuadrupedRenderer(models, ModelLayers.COW, "textures/entity/cow/temperate_cow.png"));
        animalRenderers.put(EntityTypes.SHEEP, new QuadrupedRenderer(models, ModelLayers.SHEEP, "textures/entity/sheep/sheep.png"));
        animalRenderers.put(EntityTypes.GOAT, new QuadrupedRenderer(models, ModelLayers.GOAT, "textures/entity/goat/goat.png"));
        animalRenderers.put(EntityTypes.HORSE, new HorseRenderer(models));
        animalRenderers.put(EntityTypes.LLAMA, new LlamaRenderer(models));
    }

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E, ?> getRenderer(E entity) {
        if (entity instanceof Avatar) return (EntityRenderer<? super E, ?>) avatarRenderer;
        if (entity instanceof Cat) return (EntityRenderer<? super E, ?>) catRenderer;
        if (entity instanceof ThrownTrident) return (EntityRenderer<? super E, ?>) tridentRenderer;
        if (entity instanceof ItemEntity) return (EntityRenderer<? super E, ?>) itemRenderer;
        if (entity instanceof FishingHook) return (EntityRenderer<? super E, ?>) fishingHookRenderer;
        EntityRenderer<?, ?> animal = animalRenderers.get(entity.getType());
        if (animal != null) return (EntityRenderer<? super E, ?>) animal;
        // Any entity type not matched above gets a renderer that draws nothing, whereas Minecraft
        // has a renderer for every entity type.
        return plainRenderer;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityRenderState extractEntity(Entity entity, float partialTick) {
        EntityRenderer renderer = getRenderer(entity);
        EntityRenderState state = renderer.createRenderState(entity, partialTick);
        made.put(state, renderer);
        return state;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void submit(EntityRenderState state, CameraRenderState camera, PoseStack poseStack, SubmitNodeCollector collector) {
        // The entry is removed here, so a state draws at most once, and a state not made by
        // extractEntity draws nothing; Minecraft's dispatcher also submits shadows and flames for
        // burning entities at this step.
        EntityRenderer renderer = made.remove(state);
        if (renderer != null) renderer.submit(state, poseStack, collector, camera);
    }
}
