package com.jaltator.mixin;

/**
 * The ocelot/cat model parts posed by {@link CatModelMixin}: the head and the two tail segments.
 */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.class_582.class)
public interface OcelotModelAccessor {

    /**
     * These return the model's own parts, so posing them changes what is rendered.
     */
    @org.spongepowered.asm.mixin.gen.Accessor("field_3435")
    net.minecraft.class_630 tactile$head();

    @org.spongepowered.asm.mixin.gen.Accessor("field_3436")
    net.minecraft.class_630 tactile$tail1();

    @org.spongepowered.asm.mixin.gen.Accessor("field_3442")
    net.minecraft.class_630 tactile$tail2();
}
