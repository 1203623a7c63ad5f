// Stand-in for Minecraft's weighed sound events: the sounds one event id may play, and its subtitle key.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

public class WeighedSoundEvents {
    private final Identifier location;
    private final @Nullable String subtitle;
    private final List<Sound> sounds = new ArrayList<>();

    public WeighedSoundEvents(Identifier location, @Nullable String subtitle) {
        this.location = location;
        this.subtitle = subtitle;
    }

    public void addSound(Sound sound) {
        sounds.add(sound);
    }

    // One of the event's sounds at random, or null when it has none.
    public @Nullable Sound getSound(RandomSource random) {
        return sounds.isEmpty() ? null : sounds.get(random.nextInt(sounds.size()));
    }

    public Identifier getLocation() {
        return location;
    }

    public @Nullable String getSubtitle() {
        return subtitle;
    }
}
