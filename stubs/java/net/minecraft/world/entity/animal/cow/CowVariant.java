// Stand-in for Minecraft's cow variant: which cow model and texture a cow wears, chosen by the climate it spawns in.
package net.minecraft.world.entity.animal.cow;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.variant.ModelAndTexture;

public record CowVariant(ModelAndTexture<ModelType> modelAndTexture) {
    public enum ModelType {
        NORMAL, COLD, WARM
    }

    public static final CowVariant TEMPERATE = of(ModelType.NORMAL, "temperate_cow");
    public static final CowVariant COLD = of(ModelType.COLD, "cold_cow");
    public static final CowVariant WARM = of(ModelType.WARM, "warm_cow");

    private static CowVariant of(ModelType model, String texture) {
        return new CowVariant(new ModelAndTexture<>(model, Identifier.withDefaultNamespace("entity/cow/" + texture)));
    }

    /** The variant for a climate of the given base temperature. */
    public static CowVariant byTemperature(float t) {
        return t < 0.3F ? COLD : t > 1.0F ? WARM : TEMPERATE;
    }
}
