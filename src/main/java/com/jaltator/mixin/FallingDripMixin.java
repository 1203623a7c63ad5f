package com.jaltator.mixin;

import com.jaltator.sounds.TactileSounds;

import net.minecraft.client.particle.DripParticle;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Tags the falling drip particle class with the {@link TactileSounds.FallingDrip} marker.
 */
@Mixin(DripParticle.FallAndLandParticle.class)
abstract class FallingDripMixin implements TactileSounds.FallingDrip {
}
