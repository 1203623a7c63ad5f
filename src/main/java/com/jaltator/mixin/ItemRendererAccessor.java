/*
 * Mixin applies this interface to the item renderer class, so a renderer instance cast to it can
 * read one field and call one method by the names given in the annotations.
 */
package com.jaltator.mixin;

/**
 * Exposes the item renderer's {@link net.minecraft.class_325} and its quad-list render method
 * ({@link #tactile$renderQuadList}).
 */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.class_918.class)
public interface ItemRendererAccessor {

    @org.spongepowered.asm.mixin.gen.Accessor("field_4733")
    net.minecraft.class_325 tactile$itemColors();

    /**
     * The generated invoker passes all six arguments through in this order, which must match the
     * target method's parameter list.
     */
    @org.spongepowered.asm.mixin.gen.Invoker("method_23180")
    void tactile$renderQuadList(net.minecraft.class_4587 poseStack, net.minecraft.class_4588 vertices,
                                java.util.List<net.minecraft.class_777> quads,
                                net.minecraft.class_1799 item, int packedLight, int packedOverlay);
}
