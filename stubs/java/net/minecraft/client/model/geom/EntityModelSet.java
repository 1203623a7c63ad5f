// Stand-in for Minecraft's entity model set: builds a fresh part tree for each known model layer.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The shapes here are plain boxes laid out for this stand-in, not any game's own models. */
public class EntityModelSet {
    /**
     * Only the layers put in by the constructor resolve, and bakeLayer throws for any other, where
     * Minecraft's set holds a definition for every vanilla layer.
     */
    private final Map<ModelLayerLocation, Supplier<ModelPart>> layers = new HashMap<>();

    public EntityModelSet() {
        layers.put(ModelLayers.PLAYER, EntityModelSet::humanoid);
        layers.put(ModelLayers.CAT, EntityModelSet::feline);
        layers.put(ModelLayers.CHICKEN, EntityModelSet::chicken);
        layers.put(ModelLayers.COLD_CHICKEN, EntityModelSet::chicken);
        for (ModelLayerLocation cow : List.of(ModelLayers.COW, ModelLayers.WARM_COW, ModelLayers.COLD_COW))
            layers.put(cow, () -> quadruped(1f, 1f, true));
        for (ModelLayerLocation calf : List.of(ModelLayers.COW_BABY, ModelLayers.WARM_COW_BABY, ModelLayers.COLD_COW_BABY))
            layers.put(calf, () -> quadruped(0.5f, 0.75f, false));
        layers.put(ModelLayers.PIG, () -> quadruped(1f, 1f, false));
        layers.put(ModelLayers.COLD_PIG, () -> quadruped(1f, 1f, false));
        layers.put(ModelLayers.PIG_BABY, () -> quadruped(0.5f, 0.75f, false));
        layers.put(ModelLayers.TRIDENT, EntityModelSet::trident);
        // Sheep and goat get the same plain quadruped as the pig, with no wool, horns or beard,
        // unlike their own models in Minecraft.
        layers.put(ModelLayers.SHEEP, () -> quadruped(1f, 1f, false));
        layers.put(ModelLayers.GOAT, () -> quadruped(1f, 1f, false));
        layers.put(ModelLayers.HORSE, EntityModelSet::horse);
        layers.put(ModelLayers.LLAMA, EntityModelSet::llama);
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        Supplier<ModelPart> root = layers.get(layer);
        if (root == null) throw new IllegalArgumentException("No model for " + layer);
        ModelPart part = root.get();
        part.getAllParts().forEach(ModelPart::setInitialPose);
        return part;
    }

    private static ModelPart.Cube box(int u, int v, float x, float y, float z, float w, float h, float d, int tw, int th) {
        return new ModelPart.Cube(u, v, x, y, z, w, h, d, 0, tw, th);
    }

    private static ModelPart part(float x, float y, float z, List<ModelPart.Cube> cubes, Map<String, ModelPart> children) {
        ModelPart part = new ModelPart(cubes, children);
        part.setPos(x, y, z);
        return part;
    }

    private static ModelPart part(float x, float y, float z, ModelPart.Cube... cubes) {
        return part(x, y, z, List.of(cubes), Map.of());
    }

    private static ModelPart root(Map<String, ModelPart> children) {
        return part(0, 0, 0, List.of(), children);
    }

    /**
     * Only the six base boxes are built, with no hat, jacket, sleeve or trouser overlay parts as
     * Minecraft's player layer has.
     */
    private static ModelPart humanoid() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 0, 0, box(0, 0, -4, -8, -4, 8, 8, 8, 64, 64)));
        parts.put("body", part(0, 0, 0, box(0, 16, -4, 0, -2, 8, 12, 4, 64, 64)));
        parts.put("right_arm", part(-6, 2, 0, box(24, 16, -2, -2, -2, 4, 12, 4, 64, 64)));
        parts.put("left_arm", part(6, 2, 0, box(40, 16, -2, -2, -2, 4, 12, 4, 64, 64)));
        parts.put("right_leg", part(-2, 12, 0, box(0, 32, -2, 0, -2, 4, 12, 4, 64, 64)));
        parts.put("left_leg", part(2, 12, 0, box(16, 32, -2, 0, -2, 4, 12, 4, 64, 64)));
        return root(parts);
    }

    /** Body and legs scaled by {@code s}, the head by {@code hs}. */
    private static ModelPart quadruped(float s, float hs, boolean udder) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        float legTop = 24 - 9 * s;
        parts.put("head", part(0, legTop - 8 * s, -9 * s, box(0, 0, -4 * hs, -4 * hs, -6 * hs, 8 * hs, 8 * hs, 6 * hs, 64, 64)));
        ModelPart.Cube torso = box(0, 16, -6 * s, -5 * s, -9 * s, 12 * s, 10 * s, 18 * s, 64, 64);
        List<ModelPart.Cube> body = udder
                ? List.of(torso, box(44, 0, -2 * s, 5 * s, 1 * s, 4 * s, 1 * s, 5 * s, 64, 64))
                : List.of(torso);
        parts.put("body", part(0, legTop - 5 * s, 0, body, Map.of()));
        parts.put("right_hind_leg", part(-4 * s, legTop, 7 * s, box(0, 48, -2 * s, 0, -2 * s, 4 * s, 9 * s, 4 * s, 64, 64)));
        parts.put("left_hind_leg", part(4 * s, legTop, 7 * s, box(16, 48, -2 * s, 0, -2 * s, 4 * s, 9 * s, 4 * s, 64, 64)));
        parts.put("right_front_leg", part(-4 * s, legTop, -7 * s, box(32, 48, -2 * s, 0, -2 * s, 4 * s, 9 * s, 4 * s, 64, 64)));
        parts.put("left_front_leg", part(4 * s, legTop, -7 * s, box(48, 48, -2 * s, 0, -2 * s, 4 * s, 9 * s, 4 * s, 64, 64)));
        return root(parts);
    }

    private static ModelPart chicken() {
        Map<String, ModelPart> head = new LinkedHashMap<>();
        head.put("beak", part(0, 0, 0, box(14, 0, -2, -4, -5, 4, 2, 2, 64, 32)));
        head.put("red_thing", part(0, 0, 0, box(14, 4, -1, -2, -4, 2, 2, 2, 64, 32)));
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 14, -3, List.of(box(0, 0, -2, -6, -3, 4, 6, 3, 64, 32)), head));
        parts.put("body", part(0, 16, 0, box(0, 9, -3, -4, -3, 6, 8, 6, 64, 32)));
        parts.put("right_wing", part(-4, 13, 0, box(24, 13, 0, 0, -3, 1, 4, 6, 64, 32)));
        parts.put("left_wing", part(4, 13, 0, box(24, 13, -1, 0, -3, 1, 4, 6, 64, 32)));
        parts.put("right_leg", part(-1.5f, 19, 1, box(26, 0, -1, 0, -1, 2, 5, 2, 64, 32)));
        parts.put("left_leg", part(1.5f, 19, 1, box(26, 0, -1, 0, -1, 2, 5, 2, 64, 32)));
        return root(parts);
    }

    /** The neck and head hang from head_parts and the tail from the body, so each swings as one piece. */
    private static ModelPart horse() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head_parts", part(0, 4, -12, List.of(box(0, 35, -2, -11, -3, 4, 12, 7, 64, 64)),
                Map.of("head", part(0, -11, -1, box(0, 13, -3, -5, -6, 6, 5, 7, 64, 64)))));
        parts.put("body", part(0, 11, 5, List.of(box(0, 32, -5, -8, -17, 10, 10, 22, 64, 64)),
                Map.of("tail", part(0, -5, 5, box(42, 36, -1.5f, 0, 0, 3, 14, 4, 64, 64)))));
        parts.put("right_hind_leg", part(-3, 14, 7, box(48, 21, -1, 0, -2, 4, 10, 4, 64, 64)));
        parts.put("left_hind_leg", part(3, 14, 7, box(48, 21, -3, 0, -2, 4, 10, 4, 64, 64)));
        parts.put("right_front_leg", part(-3, 14, -10, box(48, 21, -1, 0, -2, 4, 10, 4, 64, 64)));
        parts.put("left_front_leg", part(3, 14, -10, box(48, 21, -3, 0, -2, 4, 10, 4, 64, 64)));
        return root(parts);
    }

    private static ModelPart llama() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 7, -6, box(0, 0, -2, -14, -10, 4, 4, 9, 128, 64), box(0, 14, -4, -16, -6, 8, 18, 6, 128, 64)));
        parts.put("body", part(0, 5, 2, box(29, 0, -6, -5, -9, 12, 10, 18, 128, 64)));
        parts.put("right_hind_leg", part(-3.5f, 10, 6, box(29, 29, -2, 0, -2, 4, 14, 4, 128, 64)));
        parts.put("left_hind_leg", part(3.5f, 10, 6, box(29, 29, -2, 0, -2, 4, 14, 4, 128, 64)));
        parts.put("right_front_leg", part(-3.5f, 10, -5, box(29, 29, -2, 0, -2, 4, 14, 4, 128, 64)));
        parts.put("left_front_leg", part(3.5f, 10, -5, box(29, 29, -2, 0, -2, 4, 14, 4, 128, 64)));
        return root(parts);
    }

    /** A shaft along y with a cross-piece and two side prongs at its +y end (the end that flies first). */
    private static ModelPart trident() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        // No middle_spike part is built, which Minecraft's trident model has beside the two side
        // spikes.
        parts.put("pole", part(0, 0, 0, box(0, 6, -0.5f, -16, -0.5f, 1, 28, 1, 32, 32)));
        parts.put("base", part(0, 0, 0, box(4, 0, -1.5f, 9, -0.5f, 3, 1, 1, 32, 32)));
        parts.put("left_spike", part(0, 0, 0, box(4, 3, -2.5f, 9, -0.5f, 1, 5, 1, 32, 32)));
        parts.put("right_spike", part(0, 0, 0, box(4, 3, 1.5f, 9, -0.5f, 1, 5, 1, 32, 32)));
        return root(parts);
    }

    private static ModelPart feline() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 15, -8, box(0, 0, -2.5f, -2, -4, 5, 4, 5, 64, 32)));
        parts.put("body", part(0, 13, 0, box(20, 0, -2, -2, -7, 4, 5, 15, 64, 32)));
        ModelPart tail1 = part(0, 13, 8, box(0, 15, -0.5f, 0, 0, 1, 8, 1, 64, 32));
        tail1.xRot = 0.9f;
        parts.put("tail1", tail1);
        ModelPart tail2 = part(0, 18, 13, box(4, 15, -0.5f, 0, 0, 1, 8, 1, 64, 32));
        tail2.xRot = 1.5f;
        parts.put("tail2", tail2);
        parts.put("right_hind_leg", part(-1.2f, 18, 5, box(8, 13, -1, 0, -1, 2, 6, 2, 64, 32)));
        parts.put("left_hind_leg", part(1.2f, 18, 5, box(8, 13, -1, 0, -1, 2, 6, 2, 64, 32)));
        parts.put("right_front_leg", part(-1.2f, 15, -5, box(40, 0, -1, 0, -1, 2, 9, 2, 64, 32)));
        parts.put("left_front_leg", part(1.2f, 15, -5, box(40, 0, -1, 0, -1, 2, 9, 2, 64, 32)));
        return root(parts);
    }
}
