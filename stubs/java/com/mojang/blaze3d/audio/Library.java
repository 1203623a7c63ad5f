// Stand-in for Minecraft's audio library: the OpenAL device and context, the listener, and the sources handed out.
package com.mojang.blaze3d.audio;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;

public class Library {
    private static final int MAX_SOURCES = 247;
    private static final int RATE = 22050;

    private long device;
    private long context;
    private int silence;
    private int sources;

    // Opens the default device (the null device when ALSOFT_DRIVERS=null); throws when there is none.
    public void init() {
        device = ALC10.alcOpenDevice((ByteBuffer) null);
        if (device == 0L) {
            throw new IllegalStateException("Failed to open an OpenAL device");
        }
        ALCCapabilities caps = ALC.createCapabilities(device);
        context = ALC10.alcCreateContext(device, (IntBuffer) null);
        if (context == 0L || !ALC10.alcMakeContextCurrent(context)) {
            cleanup();
            throw new IllegalStateException("Failed to create an OpenAL context");
        }
        AL.createCapabilities(caps);
        AL10.alDistanceModel(AL11.AL_LINEAR_DISTANCE);
        // The game's sound files are not here: every sound plays one second of silence.
        silence = AL10.alGenBuffers();
        AL10.alBufferData(silence, AL10.AL_FORMAT_MONO16, BufferUtils.createShortBuffer(RATE), RATE);
    }

    public int silence() {
        return silence;
    }

    /**
     * Takes no pool and caps all sources under one count, unlike Minecraft, whose acquireChannel
     * takes a pool, static or streaming, each with its own limit.
     */
    public @Nullable Channel acquireChannel() {
        if (sources >= MAX_SOURCES) {
            return null;
        }
        Channel channel = Channel.create();
        if (channel != null) {
            sources++;
        }
        return channel;
    }

    public void releaseChannel(Channel channel) {
        channel.stop();
        channel.destroy();
        sources--;
    }

    public void setListener(Vec3 pos, Vec3 forward, Vec3 up) {
        AL10.alListener3f(AL10.AL_POSITION, (float) pos.x, (float) pos.y, (float) pos.z);
        AL10.alListenerfv(AL10.AL_ORIENTATION, new float[] {
                (float) forward.x, (float) forward.y, (float) forward.z, (float) up.x, (float) up.y, (float) up.z});
    }

    public void cleanup() {
        if (silence != 0) {
            AL10.alDeleteBuffers(silence);
            silence = 0;
        }
        if (context != 0L) {
            ALC10.alcMakeContextCurrent(0L);
            ALC10.alcDestroyContext(context);
            context = 0L;
        }
        if (device != 0L) {
            ALC10.alcCloseDevice(device);
            device = 0L;
        }
        sources = 0;
    }
}
