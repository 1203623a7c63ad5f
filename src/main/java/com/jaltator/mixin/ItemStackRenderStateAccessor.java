package com.jaltator.mixin;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes {@link ItemStackRenderState}'s layer array and active layer count. */
@Mixin(ItemStackRenderState.class)
public interface ItemStackRenderStateAccessor {
	@Accessor("layers")
	ItemStackRenderState.LayerRenderState[] tactile$layers();

	/**
	 * Read together with tactile$layers(), because the array can be longer than the number of
	 * active layers.
	 */
	@Accessor("activeLayerCount")
	int tactile$activeLayerCount();
}
