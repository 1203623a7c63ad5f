// Stand-in for Minecraft's jukebox songs: the songs music discs play, registered by name.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class JukeboxSongs {
    private JukeboxSongs() {}

    public static final JukeboxSong CAT = register("cat", 185f);

    private static JukeboxSong register(String name, float seconds) {
        SoundEvent sound = SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("music_disc." + name));
        // The song goes straight into a built-in registry here; Minecraft keeps songs in a
        // data-driven registry filled at bootstrap.
        return Registry.register(BuiltInRegistries.JUKEBOX_SONG, name, new JukeboxSong(Holder.direct(sound), seconds));
    }
}
