// Stand-in for Minecraft's list of model layers.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/**
 * Holds only a few of the layers that Minecraft's ModelLayers defines; the game's own class lists
 * many more entity and block models.
 */
public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = main("player");
    public static final ModelLayerLocation CAT = main("cat");
    public static final ModelLayerLocation CHICKEN = main("chicken");
    public static final ModelLayerLocation COLD_CHICKEN = main("cold_chicken");
    public static final ModelLayerLocation COW = main("cow");
    public static final ModelLayerLocation COW_BABY = main("cow_baby");
    public static final ModelLayerLocation WARM_COW = main("warm_cow");
    public static final ModelLayerLocation WARM_COW_BABY = main("warm_cow_baby");
    public static final ModelLayerLocation COLD_COW = main("cold_cow");
    public static final ModelLayerLocation COLD_COW_BABY = main("cold_cow_baby");
    public static final ModelLayerLocation PIG = main("pig");
    public static final ModelLayerLocation PIG_BABY = main("pig_baby");
    public static final ModelLayerLocation COLD_PIG = main("cold_pig");
    public static final ModelLayerLocation TRIDENT = main("trident");
    public static final ModelLayerLocation SHEEP = main("sheep");
    public static final ModelLayerLocation GOAT = main("goat");
    public static final ModelLayerLocation HORSE = main("horse");
    public static final ModelLayerLocation LLAMA = main("llama");

    private ModelLayers() {
    }

    private static ModelLayerLocation main(String model) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), "main");
    }
}
