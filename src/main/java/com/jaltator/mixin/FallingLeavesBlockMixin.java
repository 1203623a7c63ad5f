package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.effects.Leaf;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FallingParticlesLeavesBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Yields to Tactile's own leaf drift for leaves it knows: vanilla's falling-leaf particles
 * are skipped for any block {@link Leaf#kindOf} recognises. Other leaves keep vanilla's. */
@Mixin(FallingParticlesLeavesBlock.class)
abstract class FallingLeavesBlockMixin {
    @Inject(method = "makeFallingLeavesParticles", at = @At("HEAD"), cancellable = true)
    private void tactile$ownLeaves(final Level level, final BlockPos pos, final RandomSource random,
            final CallbackInfo ci) {
        // A null kind means Tactile has no drift for this block, so vanilla's particles stay. With
        // the option off, every leaf keeps vanilla's.
        if (Tactile.config.enabled && Tactile.config.ambience.fallingLeaves
                && Leaf.kindOf(level.getBlockState(pos)) != null) {
            ci.cancel();
        }
    }
}
