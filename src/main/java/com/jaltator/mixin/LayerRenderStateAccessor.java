package com.jaltator.mixin;

import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.geometry.ItemQuads;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes a {@link ItemStackRenderState.LayerRenderState}'s special renderer and quads. */
@Mixin(ItemStackRenderState.LayerRenderState.class)
public interface LayerRenderStateAccessor {
	/** Null unless the layer is drawn by a special renderer instead of quads. */
	@Accessor("specialRenderer")
	SpecialModelRenderer<?> tactile$specialRenderer();

	@Accessor("quads")
	ItemQuads tactile$quads();
}
