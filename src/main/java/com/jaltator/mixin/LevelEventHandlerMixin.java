/*
 * Forwards each jukebox song start and stop that reaches the client's level event handler on to
 * CatJam, identified by the jukebox's block position.
 */
package com.jaltator.mixin;

import com.jaltator.animals.CatJam;

import net.minecraft.client.renderer.LevelEventHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.item.JukeboxSong;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Reports jukebox play and stop events to {@link CatJam}.
 */
@Mixin(LevelEventHandler.class)
abstract class LevelEventHandlerMixin {
	/**
	 * TAIL, so CatJam hears of the song only after vanilla has finished its own start handling.
	 */
	@Inject(method = "playJukeboxSong", at = @At("TAIL"))
	private void tactile$songStarted(Holder<JukeboxSong> song, BlockPos pos, CallbackInfo ci) {
		CatJam.started(pos, song);
	}

	/**
	 * HEAD, so CatJam is told before vanilla's own stop handling runs for that position.
	 */
	@Inject(method = "stopJukeboxSong", at = @At("HEAD"))
	private void tactile$songStopped(BlockPos pos, CallbackInfo ci) {
		CatJam.stopped(pos);
	}
}
