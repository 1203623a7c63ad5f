package com.jaltator.mixin;

import com.mojang.blaze3d.audio.Channel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the OpenAL source name off a vanilla {@link Channel}.
 */
@Mixin(Channel.class)
public interface ChannelAccessor {
    /**
     * An OpenAL source is identified by an int name that can be passed straight to AL calls.
     */
    @Accessor("source")
    int tactile$source();
}
