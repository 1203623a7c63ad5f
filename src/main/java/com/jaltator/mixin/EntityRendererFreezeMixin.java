package com.jaltator.mixin;

import com.jaltator.combat.HitFeedback;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Holds a struck entity's render state at its first frame after the hit, for the hit freeze. */
@Mixin(EntityRenderer.class)
abstract class EntityRendererFreezeMixin {
	/** At RETURN the whole state is filled, the subclasses' parts included. */
	@Inject(method = "createRenderState(Lnet/minecraft/world/entity/Entity;F)"
			+ "Lnet/minecraft/client/renderer/entity/state/EntityRenderState;", at = @At("RETURN"))
	private void tactile$hitFreeze(Entity entity, float partialTick, CallbackInfoReturnable<EntityRenderState> cir) {
		HitFeedback.applyFreeze(entity, cir.getReturnValue());
	}
}
