/*
 * Bubble particles near the camera get extra lifetime and pop when they vanish. At the head of
 * each tick the hook first records the height the bubble started at, then extends its life if it
 * is about to expire. A second hook runs just before the particle removes itself and uses that
 * recorded height to decide whether to spawn the pop. The two hooks share the extra-tick counter
 * and the starting height through the particle instance.
 */
package com.jaltator.mixin;

import com.jaltator.Tactile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BubbleParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleTypes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets a bubble near the camera live a little longer (up to 300 extra ticks, in steps of
 * 20), and pops it with a bubble-pop particle when it is removed after having risen more
 * than a quarter block.
 */
@Mixin(BubbleParticle.class)
abstract class BubbleParticleMixin extends SingleQuadParticle {

    /**
     * Total ticks added so far; with the cap of 300 and steps of 20, a bubble is extended at most
     * 15 times.
     */
    @Unique
    private int tactile$extra;
    /**
     * NaN means the starting height has not been recorded yet; the first tick fills it in.
     */
    @Unique
    private double tactile$bornY = Double.NaN;

    protected BubbleParticleMixin(final ClientLevel level, final double x, final double y, final double z,
            final TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
    }

    @Inject(method = "tick", at = @At("HEAD"), require = 0)
    private void tactile$keepRising(final CallbackInfo ci) {
        if (Double.isNaN(tactile$bornY)) {
            tactile$bornY = this.y;
        }
        // Only a bubble down to its last tick is extended, and only within 12 blocks of the
        // camera, since 144 is 12 squared.
        if (this.lifetime <= 1 && tactile$extra < 300
                && Tactile.config.enabled && Tactile.config.ambience.poppingBubbles
                && Minecraft.getInstance().gameRenderer.mainCamera().position()
                        .distanceToSqr(this.x, this.y, this.z) < 144) {
            this.lifetime += 20;
            tactile$extra += 20;
        }
    }

    /**
     * Ordinal 1 picks the second remove() call inside tick; with require = 0 the hook is skipped
     * instead of failing if no such call is found.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/particle/BubbleParticle;remove()V", ordinal = 1),
            require = 0)
    private void tactile$pop(final CallbackInfo ci) {
        if (!Tactile.config.enabled || !Tactile.config.ambience.poppingBubbles) {
            return;
        }
        // Example: a bubble recorded at y 62.0 and now at 62.3 has risen 0.3, so it pops; at 62.2
        // it vanishes silently.
        if (this.y - tactile$bornY > 0.25) {
            this.level.addParticle(ParticleTypes.BUBBLE_POP, this.x, this.y, this.z, 0, 0, 0);
        }
    }
}
