package com.jaltator.mixin;

import net.minecraft.client.model.animal.feline.AbstractFelineModel;
import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the head and the two tail segments of the feline model.
 */
@Mixin(AbstractFelineModel.class)
public interface FelineModelAccessor {

    /**
     * These return the model's own parts, so posing them changes what is rendered.
     */
    @Accessor("head")
    ModelPart tactile$head();

    @Accessor("tail1")
    ModelPart tactile$tail1();

    @Accessor("tail2")
    ModelPart tactile$tail2();
}
