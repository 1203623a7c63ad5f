/*
 * Accessor interface: casting a FishingHook to it reads the private biting flag without
 * reflection.
 */
package com.jaltator.mixin;

import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes {@link FishingHook}'s biting flag. */
@Mixin(FishingHook.class)
public interface FishingHookAccessor {
    @Accessor("biting")
    boolean tactile$biting();
}
