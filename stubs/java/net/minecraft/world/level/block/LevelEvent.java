// Stand-in for Minecraft's level event numbers: what the server tells clients happened at a block.
package net.minecraft.world.level.block;

public final class LevelEvent {
    private LevelEvent() {}

    /** A jukebox starts a song; the data is the song's registry number. */
    public static final int SOUND_PLAY_JUKEBOX_SONG = 1010;
    public static final int SOUND_STOP_JUKEBOX_SONG = 1011;
}
