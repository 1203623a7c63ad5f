// Stand-in for Minecraft's pig variant: which pig model and texture a pig wears, chosen by the climate it spawns in.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.variant.ModelAndTexture;

public record PigVariant(ModelAndTexture<ModelType> modelAndTexture) {
    public enum ModelType {
        NORMAL, COLD
    }

    public static final PigVariant TEMPERATE = of(ModelType.NORMAL, "temperate_pig");
    public static final PigVariant COLD = of(ModelType.COLD, "cold_pig");

    private static PigVariant of(ModelType model, String texture) {
        return new PigVariant(new ModelAndTexture<>(model, Identifier.withDefaultNamespace("entity/pig/" + texture)));
    }

    /** The variant for a climate of the given base temperature. */
    public static PigVariant byTemperature(float t) {
        return t < 0.3F ? COLD : TEMPERATE;
    }
}
