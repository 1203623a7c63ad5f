package com.jaltator.sounds;

import com.jaltator.Tactile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.openal.AL10;
import org.lwjgl.openal.AL11;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.EXTEfx;

/**
 * Cave echo: when the player is enclosed in a large, roofed space,
 * the world sounds like a reverberant chamber. Measured by casting rays
 * from the camera in all directions and observing how many hit a block
 * and how far they travel.
 * <p>
 * Applied with an EFX reverb in an auxiliary effect slot that each world sound
 * is sent to, plus a low-pass filter for sounds heard through walls.
 */
public final class Reverb {
    private Reverb() {}

    /** The 26 directions to the neighbours of a block, normalized. */
    private static final Vec3[] RAYS = rays();

    /** Room's wetness [0, 1]; 0 anywhere but a large enclosed space. */
    private static volatile float wet;
    /** Decay time in seconds, grows with room size. */
    private static volatile float decay = 1;
    /** Reflection delay estimation, timed with the room. */
    private static volatile float delay = 0.020f;

    /**
     * Context that the OpenAL objects are set up for. When the context changes,
     * the objects are created again for the new one.
     */
    private static long context;
    private static boolean supported;
    private static int effect, slot, filter;
    private static float appliedDecay = -1;

    private static Vec3[] rays() {
        Vec3[] rays = new Vec3[26];
        int i = 0;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    rays[i++] = new Vec3(x, y, z).normalize();
                }
            }
        }
        return rays;
    }

    /** Measured every ten game ticks. */
    public static void tick(Minecraft mc) {
        ClientLevel level = mc.level;
        Player player = mc.player;
        if (level == null || player == null || !Tactile.config.enabled || !Tactile.config.sounds.caveEcho) {
            wet = 0;
            return;
        }
        if (mc.isPaused() || level.getGameTime() % 10 != 0) return;

        Vec3 eye = mc.gameRenderer.mainCamera().position();
        int hits = 0;
        double distance = 0;
        for (Vec3 ray : RAYS) {
            BlockHitResult hit = level.clip(new ClipContext(eye, eye.add(ray.scale(40)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit.getType() != HitResult.Type.BLOCK || level.getBlockState(hit.getBlockPos()).is(BlockTags.LEAVES)) continue;
            hits++;
            distance += hit.getLocation().distanceTo(eye);
        }

        float size = hits == 0 ? 0 : (float) (distance / hits);
        float enclosure = (float) hits / RAYS.length;
        // Echo only when most rays hit something and the room is bigger than a few blocks.
        float closedIn = Math.max(0F, (enclosure - 0.6F) / 0.4F);
        float span = Math.max(0F, Math.min(1F, (size - 3) / 10F));
        float target = 0.6F * closedIn * span;
        // Under open sky the echo is weaker.
        if (level.canSeeSky(BlockPos.containing(eye))) target *= 0.25F;

        // Move halfway to the target each time.
        wet += (target - wet) * 0.5F;
        decay = 0.8F + Math.min(size, 24F) / 24F * 1.8F;
        delay = Math.min(0.040F, size / 343F);
    }

    /**
     * Muffling for a world sound: the low-pass gain and the high-frequency gain
     * for the OpenAL filter (1 = no muffling).
     * {@code null} when it should be left alone: relative and unattenuated sounds,
     * weather, or when the echo is off. Looping and streamed sounds get no wall muffling.
     */
    public static float[] muffle(SoundInstance sound) {
        if (!Tactile.config.enabled || !Tactile.config.sounds.caveEcho || sound.isRelative()) return null;
        if (sound.getAttenuation() == SoundInstance.Attenuation.NONE) return null;
        if (sound.getSource() == SoundSource.WEATHER) return null;

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return null;
        Vec3 eye = mc.gameRenderer.mainCamera().position();
        Vec3 at = new Vec3(sound.getX(), sound.getY(), sound.getZ());
        // Walls are only counted for short sounds within 48 blocks.
        boolean endless = sound.isLooping()
            || sound.getSound() != null && sound.getSound().shouldStream();
        int walls = endless || eye.distanceToSqr(at) > 48 * 48 ? 0 : walls(level, eye, at);
        return new float[]{Math.max(0.35f, 1f - 0.13f * walls), (float) Math.pow(0.28, walls)};
    }

    /**
     * Solid blocks between the listener and the source, not counting the blocks they are in, at most five.
     */
    private static int walls(ClientLevel level, Vec3 eye, Vec3 at) {
        BlockPos here = BlockPos.containing(eye), there = BlockPos.containing(at);
        Set<BlockPos> seen = new HashSet<>();
        double length = eye.distanceTo(at);
        int steps = (int) Math.ceil(length * 4);
        for (int i = 1; i < steps && seen.size() < 5; i++) {
            BlockPos pos = BlockPos.containing(eye.lerp(at, (double) i / steps));
            if (pos.equals(here) || pos.equals(there) || seen.contains(pos)) continue;
            if (level.getBlockState(pos).isSolidRender()) seen.add(pos);
        }
        return seen.size();
    }

    /** Forget the handles, the next {@link #attach} connects to the device currently in use. */
    public static synchronized void reset() {
        context = 0;
        supported = false;
        appliedDecay = -1;
    }

    /**
     * Connect a freshly started sound to the echo: the send to the reverb slot and, if muffled,
     * the low-pass filter, else no filter, so a reused source drops the one of its last sound.
     */
    public static synchronized void attach(int source, float[] muffle) {
        try {
            if (!ready()) return;

            float decayTime = decay;
            if (Math.abs(decayTime - appliedDecay) > 0.1f) {
                appliedDecay = decayTime;
                EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_DECAY_TIME, decayTime);
                EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_REFLECTIONS_DELAY, delay);
                EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_LATE_REVERB_DELAY, 0.02f);
                EXTEfx.alAuxiliaryEffectSloti(slot, EXTEfx.AL_EFFECTSLOT_EFFECT, effect);
            }
            EXTEfx.alAuxiliaryEffectSlotf(slot, EXTEfx.AL_EFFECTSLOT_GAIN, Math.min(1f, wet));

            AL11.alSource3i(source, EXTEfx.AL_AUXILIARY_SEND_FILTER, slot, 0, EXTEfx.AL_FILTER_NULL);
            if (muffle[1] < 0.99f) {
                EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAIN, muffle[0]);
                EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF, muffle[1]);
                AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, filter);
            } else {
                AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, EXTEfx.AL_FILTER_NULL);
            }
            // Clear any error left behind.
            AL10.alGetError();
        } catch (Throwable throwable) {
            Tactile.LOGGER.warn("Cave echo is not available on this sound device", throwable);
            supported = false;
            context = ALC10.alcGetCurrentContext();
        }
    }

    /** Effect, effect slot and filter are created on the first usable context, and again whenever the context changes. */
    private static boolean ready() {
        long current = ALC10.alcGetCurrentContext();
        if (current == 0) return false;
        if (current == context) return supported;
        context = current;
        appliedDecay = -1;

        supported = ALC10.alcIsExtensionPresent(ALC10.alcGetContextsDevice(current), "ALC_EXT_EFX");
        if (!supported) {
            Tactile.LOGGER.info("Cave echo: this sound device has no effects extension (EFX), so no echo");
            return false;
        }

        AL10.alGetError();
        effect = EXTEfx.alGenEffects();
        EXTEfx.alEffecti(effect, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_REVERB);
        EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_DENSITY, 1f);
        EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_DIFFUSION, 1f);
        EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_GAIN, 0.45f);
        EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_GAINHF, 0.65f);
        EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_DECAY_HFRATIO, 0.6f);
        EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_REFLECTIONS_GAIN, 0.25f);
        EXTEfx.alEffectf(effect, EXTEfx.AL_REVERB_LATE_REVERB_GAIN, 0.8f);

        slot = EXTEfx.alGenAuxiliaryEffectSlots();
        EXTEfx.alAuxiliaryEffectSlotf(slot, EXTEfx.AL_EFFECTSLOT_GAIN, 0f);

        // Parameters are set right before each use, a single low-pass object is enough.
        filter = EXTEfx.alGenFilters();
        EXTEfx.alFilteri(filter, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);

        int error = AL10.alGetError();
        supported = error == AL10.AL_NO_ERROR;
        Tactile.LOGGER.info(supported
            ? "Cave echo: ready"
            : "Cave echo: could not set up the echo (OpenAL error {})", error);
        return supported;
    }
}
