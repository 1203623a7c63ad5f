// Stand-in for Minecraft's sound instance: one playing of a sound event, placed in the world or on the listener.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

import org.jspecify.annotations.Nullable;

public interface SoundInstance {
    Identifier getIdentifier();

    // Looks the event up in the sound manager and picks the sound to play; null when the event is unknown.
    @Nullable WeighedSoundEvents getOrResolve(SoundManager soundManager);

    @Nullable Sound getSound();

    SoundSource getSource();

    boolean isLooping();

    boolean isRelative();

    int getDelay();

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    Attenuation getAttenuation();

    enum Attenuation {
        NONE, LINEAR
    }
}
