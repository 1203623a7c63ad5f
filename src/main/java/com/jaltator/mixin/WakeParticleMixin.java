package com.jaltator.mixin;

import com.jaltator.effects.Fishing;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.WakeParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells {@link Fishing} where a fish's wake passes at a bobber's water surface, so the
 * bobber can start fiddling before the bite.
 */
@Mixin(WakeParticle.class)
abstract class WakeParticleMixin extends SingleQuadParticle {

    protected WakeParticleMixin(final ClientLevel level, final double x, final double y, final double z,
            final TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
    }

    /**
     * Each wake particle is a point of the trail; its motion is the fish's heading.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void tactile$wake(final ClientLevel level, final double x, final double y, final double z,
            final double xd, final double yd, final double zd, final TextureAtlasSprite sprite, final CallbackInfo ci) {
        if (Fishing.nearBobber(this.x, this.y, this.z)) {
            Fishing.wake(this.x, this.z, this.xd, this.zd);
        }
    }
}
