package com.jaltator.sounds;

import com.jaltator.Tactile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Plays sounds with the mod's own volume applied; sounds that end up near silent are skipped.
 */
public final class Sfx {
    private Sfx() {}

    /** Play the event locally through {@link Level#playLocalSound}. */
    public static void play(Level level, double x, double y, double z, SoundEvent sound,
                            SoundSource source, float volume, float pitch, boolean far) {
        float adjusted = scale(volume);
        if (adjusted <= 0.001f) return;
        level.playLocalSound(x, y, z, sound, source, adjusted, pitch, far);
    }

    /**
     * Play the event through the sound manager with the given subtitle in place of the sound's own
     * ({@code null} for none).
     */
    public static void play(Level level, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch, String subtitle) {
        float adjusted = scale(volume);
        if (adjusted <= 0.001f) return;
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
            sound, source, adjusted, pitch, RandomSource.create(level.getRandom().nextLong()), x, y, z) {
            @Override
            public WeighedSoundEvents getOrResolve(SoundManager sounds) {
                WeighedSoundEvents resolved = super.getOrResolve(sounds);
                return resolved == null ? null : new WeighedSoundEvents(getIdentifier(), subtitle);
            }
        });
    }

    /** Applies the mod's volume setting, capped at 1. */
    private static float scale(float volume) {
        return Math.min(1f, volume * Tactile.soundVolume());
    }
}
