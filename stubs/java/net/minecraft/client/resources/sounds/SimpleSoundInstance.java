// Stand-in for Minecraft's simple sound instance: a sound event played once at a point, or on the listener.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * Unlike Minecraft's, this stub leaves volume and pitch unscaled by the picked sound, and an
 * unknown event leaves the sound null.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final Identifier location;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final RandomSource random;
    private final boolean looping;
    private final int delay;
    private final Attenuation attenuation;
    private final double x;
    private final double y;
    private final double z;
    private final boolean relative;
    private @Nullable Sound sound;

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
            double x, double y, double z) {
        this(sound.location(), source, volume, pitch, random, false, 0, Attenuation.LINEAR, x, y, z, false);
    }

    public SimpleSoundInstance(Identifier location, SoundSource source, float volume, float pitch, RandomSource random,
            boolean looping, int delay, Attenuation attenuation, double x, double y, double z, boolean relative) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.random = random;
        this.looping = looping;
        this.delay = delay;
        this.attenuation = attenuation;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    // A menu sound: on the listener, not placed in the world.
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.location(), SoundSource.UI, volume, pitch, RandomSource.create(), false, 0,
                Attenuation.NONE, 0.0, 0.0, 0.0, true);
    }

    @Override
    public Identifier getIdentifier() {
        return location;
    }

    @Override
    public @Nullable WeighedSoundEvents getOrResolve(SoundManager soundManager) {
        WeighedSoundEvents events = soundManager.getSoundEvent(location);
        // When the event is unknown the sound stays null here, where Minecraft sets an empty
        // placeholder sound instead.
        sound = events == null ? null : events.getSound(random);
        return events;
    }

    @Override
    public @Nullable Sound getSound() {
        return sound;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public boolean isRelative() {
        return relative;
    }

    @Override
    public int getDelay() {
        return delay;
    }

    /**
     * Only the instance's own volume is returned; Minecraft multiplies in a value sampled from the
     * picked sound, and does the same for pitch.
     */
    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public Attenuation getAttenuation() {
        return attenuation;
    }

    @Override
    public String toString() {
        return "SimpleSoundInstance[" + location + "]";
    }
}
