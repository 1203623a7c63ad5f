// Stand-in for Minecraft's channel access: hands out the sound channels and runs work on them.
package net.minecraft.client.sounds;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;
import com.mojang.blaze3d.audio.Library;

import org.jspecify.annotations.Nullable;

public class ChannelAccess {
    private final Library library;
    private final Set<ChannelHandle> channels = new HashSet<>();

    public ChannelAccess(Library library) {
        this.library = library;
    }

    // A handle on a fresh channel, or null when no source is free.
    public @Nullable ChannelHandle createHandle() {
        Channel channel = library.acquireChannel();
        if (channel == null) {
            return null;
        }
        ChannelHandle handle = new ChannelHandle(channel);
        channels.add(handle);
        return handle;
    }

    // Frees the channels whose sound has ended.
    public void scheduleTick() {
        channels.removeIf(handle -> {
            if (!handle.isStopped()) {
                return false;
            }
            handle.free();
            return true;
        });
    }

    public void clear() {
        channels.forEach(ChannelHandle::free);
        channels.clear();
    }

    public class ChannelHandle {
        private @Nullable Channel channel;

        ChannelHandle(Channel channel) {
            this.channel = channel;
        }

        // Runs the task on the channel now; the audio runs on the caller's thread here.
        public void execute(Consumer<Channel> task) {
            if (channel != null) {
                task.accept(channel);
            }
        }

        // Starts the set-up channel on the buffer.
        public void play(int buffer) {
            if (channel != null) {
                channel.attachStaticBuffer(buffer);
                channel.play();
            }
        }

        public boolean isStopped() {
            return channel == null || channel.stopped();
        }

        public void release() {
            if (channel != null) {
                channel.stop();
            }
        }

        private void free() {
            if (channel != null) {
                library.releaseChannel(channel);
                channel = null;
            }
        }
    }
}
