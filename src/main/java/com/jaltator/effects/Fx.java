/*
 * Gates particle spawning and caches atlas sprites for the effects. allowed reads the particle
 * status option, then a distance check around the camera, and add spawns through the particle
 * engine only when allowed passes. One static map caches sprites for both the mod's own particle
 * sprites and vanilla atlas sprites, and it lasts until clearSprites empties it.
 */
package com.jaltator.effects;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ParticleStatus;

/** Cross-cutting infrastructure for particle effects */
public final class Fx {
    /**
     * One cache shared by sprite and vanilla, so a key stored by one of them is returned unchanged
     * by the other.
     */
    private static final Map<String, TextureAtlasSprite> SPRITES = new HashMap<>();

    private Fx() {
    }

    /** Particles must respect the particle status option and a distance cull */
    public static boolean allowed(double x, double y, double z, boolean far) {
        Minecraft mc = Minecraft.getInstance();
        ParticleStatus status = mc.options.particles().get();
        // The && binds tighter than ||: MINIMAL blocks every particle, and DECREASED randomly
        // drops about one in three.
        if (status == ParticleStatus.MINIMAL
                || status == ParticleStatus.DECREASED && ThreadLocalRandom.current().nextInt(3) == 0) {
            return false;
        }
        // Compares squared distances, so particles within 32 blocks (1024 squared) of the camera
        // pass, while far skips the distance check entirely.
        return far || mc.gameRenderer.mainCamera().position().distanceToSqr(x, y, z) <= 32 * 32;
    }

    /** Add a particle if it is allowed; returns true when it was added */
    public static boolean add(Particle particle, double x, double y, double z) {
        // Defaults far to false, so the 32-block cull applies.
        return add(particle, x, y, z, false);
    }

    public static boolean add(Particle particle, double x, double y, double z, boolean far) {
        if (!allowed(x, y, z, far)) {
            return false;
        }
        Minecraft.getInstance().particleEngine.add(particle);
        return true;
    }

    /** Cached sprite from the particle atlas in the tactile namespace */
    static TextureAtlasSprite sprite(String name) {
        TextureAtlasSprite sprite = SPRITES.get(name);
        if (sprite == null) {
            // getAtlasOrThrow throws when the atlas is absent, so nothing is cached in that case.
            sprite = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.PARTICLES)
                    .getSprite(Identifier.fromNamespaceAndPath("tactile", name));
            SPRITES.put(name, sprite);
        }
        return sprite;
    }

    /** Cached sprite from a vanilla atlas */
    static TextureAtlasSprite vanilla(Identifier atlas, String key, String path) {
        // Cached under the caller's key, not the path, so two calls with the same key but
        // different atlases or paths return the first sprite.
        TextureAtlasSprite sprite = SPRITES.get(key);
        if (sprite == null) {
            sprite = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(atlas)
                    .getSprite(Identifier.withDefaultNamespace(path));
            SPRITES.put(key, sprite);
        }
        return sprite;
    }

    /**
     * After clearing, the next sprite or vanilla call fetches its sprite again from the atlas
     * manager.
     */
    public static void clearSprites() {
        SPRITES.clear();
    }
}
