// Stand-in for Minecraft's audio channel: one OpenAL source that a playing sound owns.
package com.mojang.blaze3d.audio;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.lwjgl.openal.AL10;

public class Channel {
    private final int source;

    private Channel(int source) {
        this.source = source;
    }

    // A fresh source on the current context, or null when OpenAL has no more.
    static @Nullable Channel create() {
        int[] name = new int[1];
        AL10.alGetError();
        AL10.alGenSources(name);
        return AL10.alGetError() == AL10.AL_NO_ERROR ? new Channel(name[0]) : null;
    }

    public void destroy() {
        AL10.alDeleteSources(source);
    }

    public void attachStaticBuffer(int buffer) {
        AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
    }

    public void play() {
        AL10.alSourcePlay(source);
    }

    public void stop() {
        AL10.alSourceStop(source);
    }

    public boolean stopped() {
        return AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_STOPPED;
    }

    public void setSelfPosition(Vec3 pos) {
        AL10.alSource3f(source, AL10.AL_POSITION, (float) pos.x, (float) pos.y, (float) pos.z);
    }

    public void setPitch(float pitch) {
        AL10.alSourcef(source, AL10.AL_PITCH, pitch);
    }

    public void setLooping(boolean looping) {
        AL10.alSourcei(source, AL10.AL_LOOPING, looping ? AL10.AL_TRUE : AL10.AL_FALSE);
    }

    public void setVolume(float volume) {
        AL10.alSourcef(source, AL10.AL_GAIN, volume);
    }

    public void disableAttenuation() {
        AL10.alSourcef(source, AL10.AL_ROLLOFF_FACTOR, 0.0f);
    }

    // Fades linearly to silence at the given distance (the library sets the linear distance model).
    public void linearAttenuation(float range) {
        AL10.alSourcef(source, AL10.AL_ROLLOFF_FACTOR, 1.0f);
        AL10.alSourcef(source, AL10.AL_MAX_DISTANCE, range);
        AL10.alSourcef(source, AL10.AL_REFERENCE_DISTANCE, 0.0f);
    }

    public void setRelative(boolean relative) {
        AL10.alSourcei(source, AL10.AL_SOURCE_RELATIVE, relative ? AL10.AL_TRUE : AL10.AL_FALSE);
    }
}
