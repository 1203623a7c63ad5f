// Stand-in for Minecraft's sound engine: opens OpenAL and gives each playing sound its own source.
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.audio.Library;

import net.minecraft.client.Camera;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each channel is set up and started at once on the caller's thread, where Minecraft's engine
 * hands this work to its own sound thread.
 */
public class SoundEngine {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundEngine");

    private final Library library = new Library();
    private @Nullable ChannelAccess channelAccess;
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel = new HashMap<>();

    public SoundEngine() {
        try {
            library.init();
            channelAccess = new ChannelAccess(library);
        } catch (RuntimeException | LinkageError e) {
            // Without a sound device the game runs on in silence.
            LOGGER.warn("Sound engine could not start, no sound will play: {}", e.toString());
            library.cleanup();
        }
    }

    // Plays the sound that the sound manager resolved; an unknown event has none.
    public void play(SoundInstance sound) {
        Sound picked = sound.getSound();
        if (picked == null || channelAccess == null) {
            return;
        }
        float volume = Mth.clamp(sound.getVolume() * picked.getVolume(), 0.0f, 1.0f);
        float pitch = Mth.clamp(sound.getPitch() * picked.getPitch(), 0.5f, 2.0f);
        boolean linear = sound.getAttenuation() == SoundInstance.Attenuation.LINEAR;
        float range = Math.max(sound.getVolume(), 1.0f) * picked.getAttenuationDistance();
        // A streamed sound loops here, while Minecraft turns looping off for streamed sounds.
        boolean looping = sound.isLooping() || picked.shouldStream();
        Vec3 pos = new Vec3(sound.getX(), sound.getY(), sound.getZ());
        ChannelAccess.ChannelHandle handle = channelAccess.createHandle();
        if (handle == null) {
            LOGGER.warn("No free sound channel for {}", sound.getIdentifier());
            return;
        }
        instanceToChannel.put(sound, handle);
        handle.execute(channel -> {
            channel.setPitch(pitch);
            channel.setVolume(volume);
            if (linear) {
                channel.linearAttenuation(range);
            } else {
                channel.disableAttenuation();
            }
            channel.setLooping(looping);
            channel.setSelfPosition(pos);
            channel.setRelative(sound.isRelative());
        });
        // Every channel plays the library's silence buffer rather than the sound's file, which
        // Minecraft loads and attaches.
        handle.play(library.silence());
    }

    public boolean isActive(SoundInstance sound) {
        ChannelAccess.ChannelHandle handle = instanceToChannel.get(sound);
        return handle != null && !handle.isStopped();
    }

    public void stop(SoundInstance sound) {
        ChannelAccess.ChannelHandle handle = instanceToChannel.get(sound);
        if (handle != null) {
            handle.release();
        }
    }

    public void tick() {
        instanceToChannel.values().removeIf(ChannelAccess.ChannelHandle::isStopped);
        if (channelAccess != null) {
            channelAccess.scheduleTick();
        }
    }

    // The listener follows the camera.
    public void updateSource(Camera camera) {
        if (channelAccess == null) {
            return;
        }
        Vec3 forward = new Vec3(camera.forwardVector());
        Vec3 up = new Vec3(camera.upVector());
        library.setListener(camera.position(), forward, up);
    }

    public void destroy() {
        instanceToChannel.clear();
        if (channelAccess != null) {
            channelAccess.clear();
            channelAccess = null;
        }
        library.cleanup();
    }
}
