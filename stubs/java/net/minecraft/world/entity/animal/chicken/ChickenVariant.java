// Stand-in for Minecraft's chicken variant: which chicken model and texture a chicken wears, chosen by the climate it spawns in.
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.variant.ModelAndTexture;

public record ChickenVariant(ModelAndTexture<ModelType> modelAndTexture) {
    public enum ModelType {
        NORMAL, COLD
    }

    public static final ChickenVariant TEMPERATE = of(ModelType.NORMAL, "temperate_chicken");
    public static final ChickenVariant COLD = of(ModelType.COLD, "cold_chicken");

    private static ChickenVariant of(ModelType model, String texture) {
        return new ChickenVariant(new ModelAndTexture<>(model, Identifier.withDefaultNamespace("entity/chicken/" + texture)));
    }

    /** The variant for a climate of the given base temperature. */
    public static ChickenVariant byTemperature(float t) {
        return t < 0.3F ? COLD : TEMPERATE;
    }
}
