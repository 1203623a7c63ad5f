package com.jaltator.mixin;

import com.jaltator.effects.Splashes;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands water impacts to the splash driver after the vanilla splash effect has run.
 */
@Mixin(Entity.class)
abstract class EntityMixin {

    /**
     * At TAIL, after vanilla's splash. Every entity's splash reaches the driver, with no option or
     * alive check here.
     */
    @Inject(method = "doWaterSplashEffect", at = @At("TAIL"))
    private void tactile$splash(final CallbackInfo ci) {
        Splashes.onSplash((Entity) (Object) this);
    }
}
