package com.jaltator.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.jaltator.Tactile;

import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_8253;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Falling leaves: once a cherry petal reaches the ground its removal is
 * cancelled, so it rests in place for a while and shrinks away before it
 * is removed.
 */
@Mixin(class_8253.class)
abstract class CherryParticleMixin extends class_4003 {
    @Unique private int tactile$landed;
    @Unique private float tactile$size;

    protected CherryParticleMixin(class_638 level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Inject(method = "method_3070", at = @At("HEAD"), cancellable = true, require = 0)
    private void tactile$lying(CallbackInfo call) {
        // tactile$landed stays 0 until the particle lands, and vanilla ticks run as normal until
        // then.
        if (tactile$landed == 0) return;
        call.cancel();
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        field_3857 = field_3839;
        // Ticks are counted from 1. After 80 the particle is removed. From 61 to 80 the size
        // shrinks from the saved size down to zero. For example, t = 70 gives tactile$size * 10 /
        // 20, which is half.
        int t = ++tactile$landed;
        if (t > 80) this.method_3085();
        else if (t > 60) field_17867 = tactile$size * (80 - t) / 20f;
    }

    /**
     * Only the second method_3085 call in method_3070 is wrapped. In the other case, the original
     * removal runs.
     */
    @WrapOperation(method = "method_3070", require = 0,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8253;method_3085()V", ordinal = 1))
    private void tactile$land(class_8253 self, Operation<Void> original) {
        if (field_3845 && Tactile.config.enabled && Tactile.config.ambience.fallingLeaves) {
            // Setting 1 sends later ticks to tactile$lying. The current size is saved as the start
            // of the shrink.
            tactile$landed = 1;
            tactile$size = field_17867;
            method_3063(field_3874, field_3854 + field_17867 * 0.9, field_3871);
        } else {
            original.call(self);
        }
    }
}
