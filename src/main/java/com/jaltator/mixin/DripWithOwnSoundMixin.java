package com.jaltator.mixin;

import com.jaltator.sounds.TactileSounds;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Tags these drip particle classes with the {@link TactileSounds.DripWithOwnSound} marker.
 */
@Mixin(targets = {"net/minecraft/class_663$class_5692", "net/minecraft/class_663$class_4498"})
abstract class DripWithOwnSoundMixin implements TactileSounds.DripWithOwnSound {
}
