package com.jaltator.mixin;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link net.minecraft.world.entity.projectile.arrow.AbstractArrow#isInGround()}, so a
 * stuck arrow can be told from one still in flight.
 */
@Mixin(AbstractArrow.class)
public interface AbstractArrowAccessor {
    /**
     * An invoker rather than an accessor, because isInGround is a method; the target name must
     * match it exactly.
     */
    @Invoker("isInGround")
    boolean tactile$inGround();
}
