/*
 * Client-side sounds and block animation are fed into the mod's effect drivers. Three sound entry
 * points (a seeded sound at coordinates, a local sound, a seeded sound anchored to an entity) all
 * funnel into one shared method that passes position, sound event and, for the entity case, the
 * source entity to EverydayEffects. The animate-tick hook hands each sampled position to
 * SculkDust, Splashes and Ambient in that order, and the block-destroy hook hands broken blocks to
 * Ambient. The sound and destroy hooks run before vanilla's body, the animate hook after it.
 */
package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.effects.Ambient;
import com.jaltator.effects.EverydayEffects;
import com.jaltator.effects.SculkDust;
import com.jaltator.effects.Splashes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the client level's sounds to the everyday-effects switchboard, and its ambient
 * block ticks and block-break effects to the ambient drivers. Each hook is guarded by
 * {@link Tactile#alive} and reports runtime failures through {@link Tactile#failed}.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {

    /**
     * Coordinate-anchored seeded sound; no entity is forwarded, and the excluded entity is not
     * used.
     */
    @Inject(method = "playSeededSound(Lnet/minecraft/world/entity/Entity;DDDLnet/minecraft/core/Holder;"
            + "Lnet/minecraft/sounds/SoundSource;FFJ)V", at = @At("HEAD"))
    private void tactile$effects(@Nullable final Entity except, final double x, final double y, final double z,
            final Holder<SoundEvent> sound, final SoundSource source, final float volume, final float pitch,
            final long seed, final CallbackInfo ci) {
        // The holder is unwrapped so every entry point hands over a plain SoundEvent.
        tactile$onSound(x, y, z, sound.value(), null);
    }

    /**
     * Shared sink for all three sound hooks, so the guard and error handling live in one place.
     */
    @Unique
    private void tactile$onSound(final double x, final double y, final double z,
            final SoundEvent sound, @Nullable final Entity source) {
        if (!Tactile.alive("everyday effects")) {
            return;
        }
        // Only RuntimeException is caught, so an Error still propagates into the vanilla call.
        try {
            EverydayEffects.onSound((ClientLevel) (Object) this, x, y, z, sound, source);
        } catch (final RuntimeException e) {
            Tactile.failed("everyday effects", e);
        }
    }

    /**
     * Runs at TAIL, after vanilla has animated the same position; pos is a mutable position, so a
     * driver that stores it holds coordinates that can change.
     */
    @Inject(method = "doAnimateTick", at = @At("TAIL"))
    private void tactile$ambientBlock(final int xt, final int yt, final int zt, final int r,
            final RandomSource random, @Nullable final Block marker,
            final BlockPos.MutableBlockPos pos, final CallbackInfo ci) {
        if (!Tactile.alive("ambient blocks")) {
            return;
        }
        // The three drivers share one try, so if SculkDust throws, Splashes and Ambient are
        // skipped for that sample.
        try {
            SculkDust.animate((ClientLevel) (Object) this, pos, random);
            Splashes.sample((ClientLevel) (Object) this, pos);
            Ambient.animate((ClientLevel) (Object) this, pos, random);
        } catch (final RuntimeException e) {
            Tactile.failed("ambient blocks", e);
        }
    }

    /**
     * Runs at HEAD, before vanilla adds its own break particles for the block.
     */
    @Inject(method = "addDestroyBlockEffect", at = @At("HEAD"))
    private void tactile$blockBroken(final BlockPos pos, final BlockState state, final CallbackInfo ci) {
        if (!Tactile.alive("ambient blocks")) {
            return;
        }
        try {
            Ambient.blockBroken((ClientLevel) (Object) this, pos, state);
        } catch (final RuntimeException e) {
            Tactile.failed("ambient blocks", e);
        }
    }

    /**
     * Local-sound variant, forwarded like the coordinate case without an entity.
     */
    @Inject(method = "playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V",
            at = @At("HEAD"))
    private void tactile$localEffects(final double x, final double y, final double z, final SoundEvent sound,
            final SoundSource source, final float volume, final float pitch, final boolean distanceDelay,
            final CallbackInfo ci) {
        tactile$onSound(x, y, z, sound, null);
    }

    /**
     * Entity-anchored variant: the position is read from the source entity's current coordinates,
     * and the entity itself is passed on.
     */
    @Inject(method = "playSeededSound(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity;"
            + "Lnet/minecraft/core/Holder;Lnet/minecraft/sounds/SoundSource;FFJ)V", at = @At("HEAD"))
    private void tactile$entityEffects(@Nullable final Entity except, final Entity source,
            final Holder<SoundEvent> sound, final SoundSource soundSource, final float volume,
            final float pitch, final long seed, final CallbackInfo ci) {
        tactile$onSound(source.getX(), source.getY(), source.getZ(), sound.value(), source);
    }
}
