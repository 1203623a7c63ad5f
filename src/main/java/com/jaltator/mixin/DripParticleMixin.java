/*
 * Hooks the start of a drip particle's landing and passes its level, position, fluid and in-fluid
 * flag to TactileSounds.dripLanded; marker interfaces on the particle pick which drips plink.
 */
package com.jaltator.mixin;

import com.jaltator.sounds.TactileSounds;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.DripParticle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Where a drip lands: a falling drip ({@link TactileSounds.FallingDrip}) plinks through
 * {@link TactileSounds#dripLanded}, unless its kind plays a landing sound of its own
 * ({@link TactileSounds.DripWithOwnSound}).
 */
@Mixin(DripParticle.class)
abstract class DripParticleMixin extends SingleQuadParticle {
    /**
     * The fluid this drip carries, passed on so the plink can depend on it.
     */
    @Shadow @Final protected Fluid type;

    /**
     * Java requires this constructor to extend SingleQuadParticle, whose level and x, y, z fields
     * the hook reads.
     */
    protected DripParticleMixin(final ClientLevel level, final double x, final double y, final double z,
            final TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
    }

    @Inject(method = "land", at = @At("HEAD"))
    private void tactile$plink(final boolean inFluid, final CallbackInfo ci) {
        // Cast to Object so these instanceof checks compile against interfaces this mixin class
        // does not itself implement.
        if ((Object) this instanceof TactileSounds.FallingDrip && !((Object) this instanceof TactileSounds.DripWithOwnSound)) {
            TactileSounds.dripLanded(level, x, y, z, type, inFluid);
        }
    }
}
