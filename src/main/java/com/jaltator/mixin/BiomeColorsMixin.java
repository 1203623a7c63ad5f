package com.jaltator.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.jaltator.effects.Tint;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ColorResolver;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Tactile's biome colour variance. Passes the averaged biome colour through
 * {@link Tint#vary} by block column, telling it whether the colour is water.
 */
@Mixin(BiomeColors.class)
abstract class BiomeColorsMixin {

    /**
     * With require = 0 the game still loads if getAverageColor is not found, and colours then go
     * unvaried.
     */
    @ModifyReturnValue(method = "getAverageColor", at = @At("RETURN"), require = 0)
    private static int tactile$vary(int colour, BlockAndTintGetter level, BlockPos pos, ColorResolver resolver) {
        // Only x and z are passed, so every block in a column gets the same variance. Water is
        // recognised by identity with the vanilla water resolver; any other resolver counts as not
        // water.
        return Tint.vary(colour, pos.getX(), pos.getZ(), resolver == BiomeColors.WATER_COLOR_RESOLVER);
    }
}
