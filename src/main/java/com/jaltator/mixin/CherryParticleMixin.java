package com.jaltator.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.jaltator.Tactile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.FallingLeavesParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Falling leaves: once a cherry petal (or any falling leaf) reaches the ground its removal is
 * cancelled, so it rests in place for a while and shrinks away before it
 * is removed.
 */
@Mixin(FallingLeavesParticle.class)
abstract class CherryParticleMixin extends SingleQuadParticle {
    @Unique private int tactile$landed;
    @Unique private float tactile$size;

    protected CherryParticleMixin(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 0)
    private void tactile$lying(CallbackInfo call) {
        // tactile$landed stays 0 until the particle lands, and vanilla ticks run as normal until
        // then.
        if (tactile$landed == 0) return;
        call.cancel();
        xo = x;
        yo = y;
        zo = z;
        oRoll = roll;
        // Ticks are counted from 1. After 80 the particle is removed. From 61 to 80 the size
        // shrinks from the saved size down to zero. For example, t = 70 gives tactile$size * 10 /
        // 20, which is half.
        int t = ++tactile$landed;
        if (t > 80) this.remove();
        else if (t > 60) quadSize = tactile$size * (80 - t) / 20f;
    }

    /**
     * Only the second remove() call in tick, the one on landing, is wrapped. In the other case, the original
     * removal runs.
     */
    @WrapOperation(method = "tick", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/particle/FallingLeavesParticle;remove()V", ordinal = 1))
    private void tactile$land(FallingLeavesParticle self, Operation<Void> original) {
        if (onGround && Tactile.config.enabled && Tactile.config.ambience.fallingLeaves) {
            // Setting 1 sends later ticks to tactile$lying. The current size is saved as the start
            // of the shrink.
            tactile$landed = 1;
            tactile$size = quadSize;
            setPos(x, y + quadSize * 0.9, z);
        } else {
            original.call(self);
        }
    }
}
