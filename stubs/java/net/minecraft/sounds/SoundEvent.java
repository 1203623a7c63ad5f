// Stand-in for Minecraft's sound event: the id of a sound and how far it carries.
package net.minecraft.sounds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class SoundEvent {
    // Every event made so far, by id: the sound manager takes the game's own ones as present in its sound list.
    private static final Map<Identifier, SoundEvent> MADE = new ConcurrentHashMap<>();

    private final Identifier location;

    private SoundEvent(Identifier location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        SoundEvent event = new SoundEvent(location);
        MADE.putIfAbsent(location, event);
        return event;
    }

    public static @Nullable SoundEvent byLocation(Identifier location) {
        return MADE.get(location);
    }

    public Identifier location() {
        return location;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
