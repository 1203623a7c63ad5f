// Stand-in for Minecraft's level event handler: here, the jukebox events and the songs playing in the level.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.level.block.LevelEvent;

public class LevelEventHandler {
    private final Minecraft minecraft;
    private final Map<BlockPos, SoundInstance> playingJukeboxSongs = new HashMap<>();

    /** One handler per client level; the level's events reach it through the level. */
    public LevelEventHandler(Minecraft minecraft, ClientLevel level) {
        this.minecraft = minecraft;
    }

    /** What the client does for an event the server reports at a block. */
    public void levelEvent(int type, BlockPos pos, int data) {
        switch (type) {
            case LevelEvent.SOUND_PLAY_JUKEBOX_SONG ->
                    BuiltInRegistries.JUKEBOX_SONG.get(data).ifPresent(song -> playJukeboxSong(song, pos));
            case LevelEvent.SOUND_STOP_JUKEBOX_SONG -> stopJukeboxSong(pos);
            default -> {
            }
        }
    }

    /** Starts the song at the jukebox, replacing whatever it played before. */
    public void playJukeboxSong(Holder<JukeboxSong> song, BlockPos pos) {
        stopJukeboxSong(pos);
        SoundInstance sound = new SimpleSoundInstance(song.value().soundEvent().value(), SoundSource.RECORDS, 4f, 1f,
                RandomSource.create(), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        playingJukeboxSongs.put(pos.immutable(), sound);
        minecraft.getSoundManager().play(sound);
    }

    public void stopJukeboxSong(BlockPos pos) {
        SoundInstance sound = playingJukeboxSongs.remove(pos);
        if (sound != null) minecraft.getSoundManager().stop(sound);
    }
}
