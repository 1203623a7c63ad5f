// Stand-in for Minecraft's jukebox song: the sound a music disc plays and how long it lasts.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record JukeboxSong(Holder<SoundEvent> soundEvent, float lengthInSeconds) {
}
