// Stand-in for Minecraft's sound: one sound file an event can pick, with its volume, pitch and streaming flag.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

/**
 * Volume and pitch are fixed and there is no weight, unlike Minecraft, where both are sampled.
 */
public class Sound {
    private final Identifier location;
    private final float volume;
    private final float pitch;
    private final boolean stream;
    private final int attenuationDistance;

    public Sound(Identifier location, float volume, float pitch, boolean stream, int attenuationDistance) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
        this.stream = stream;
        this.attenuationDistance = attenuationDistance;
    }

    public Identifier getLocation() {
        return location;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public boolean shouldStream() {
        return stream;
    }

    public int getAttenuationDistance() {
        return attenuationDistance;
    }
}
