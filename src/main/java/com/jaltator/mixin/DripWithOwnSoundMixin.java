package com.jaltator.mixin;

import com.jaltator.sounds.TactileSounds;

import net.minecraft.client.particle.DripParticle;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Tags these drip particle classes with the {@link TactileSounds.DripWithOwnSound} marker.
 */
@Mixin({DripParticle.DripstoneFallAndLandParticle.class, DripParticle.HoneyFallAndLandParticle.class})
abstract class DripWithOwnSoundMixin implements TactileSounds.DripWithOwnSound {
}
