package com.jaltator.mixin;

import com.jaltator.sounds.TactileSounds;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Tags the falling drip particle class with the {@link TactileSounds.FallingDrip} marker.
 */
@Mixin(targets = "net/minecraft/class_663$class_4083")
abstract class FallingDripMixin implements TactileSounds.FallingDrip {
}
