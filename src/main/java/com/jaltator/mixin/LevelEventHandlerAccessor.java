/*
 * Mixin implements this interface on LevelEventHandler, so casting a handler to it reads the
 * handler's private jukebox-song field.
 */
package com.jaltator.mixin;

import java.util.Map;

import net.minecraft.client.renderer.LevelEventHandler;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the map of currently playing jukebox songs. */
@Mixin(LevelEventHandler.class)
public interface LevelEventHandlerAccessor {
	/**
	 * Keyed by block position, each mapped to the sound instance the handler holds for that
	 * position.
	 */
	@Accessor("playingJukeboxSongs")
	Map<BlockPos, SoundInstance> tactile$playingJukeboxSongs();
}
