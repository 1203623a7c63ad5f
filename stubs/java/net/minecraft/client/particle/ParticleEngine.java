// Stand-in for Minecraft's particle engine: holds the live particles, ticks them, and makes them from options.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

public class ParticleEngine {
    /** Makes the particle for one kind of options. */
    @FunctionalInterface
    public interface Provider {
        @Nullable Particle createParticle(ParticleOptions options, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd);
    }

    /**
     * Providers are found by the options object itself, so options that are not the type instance,
     * such as block fragment options, never match one here, unlike Minecraft, which looks them up
     * by the particle type's id.
     */
    private final Map<ParticleOptions, Provider> providers = new IdentityHashMap<>();
    /**
     * This list has no cap, unlike Minecraft, which keeps a bounded number of particles per group
     * and drops the oldest.
     */
    private final List<Particle> particles = new ArrayList<>();
    private final Queue<Particle> pending = new ArrayDeque<>();
    private @Nullable ClientLevel level;

    /**
     * Only these kinds get their own particle class here, unlike Minecraft, which registers a
     * provider for every particle type.
     */
    public ParticleEngine() {
        register(ParticleTypes.BUBBLE, (options, level, x, y, z, xd, yd, zd) ->
                new BubbleParticle(level, x, y, z, xd, yd, zd, sprite("bubble")));
        register(ParticleTypes.CAMPFIRE_COSY_SMOKE, (options, level, x, y, z, xd, yd, zd) ->
                new CampfireSmokeParticle(level, x, y, z, xd, yd, zd, false, sprite("big_smoke_0")));
        register(ParticleTypes.FISHING, (options, level, x, y, z, xd, yd, zd) ->
                new WakeParticle(level, x, y, z, xd, yd, zd, sprite("fishing")));
        register(ParticleTypes.CHERRY_LEAVES, (options, level, x, y, z, xd, yd, zd) ->
                new FallingLeavesParticle(level, x, y, z, sprite("cherry_0"), 0.03f, 0.03f, 0.1f));
        register(ParticleTypes.PALE_OAK_LEAVES, (options, level, x, y, z, xd, yd, zd) ->
                new FallingLeavesParticle(level, x, y, z, sprite("pale_oak_0"), 0.05f, 0.02f, 0.1f));
        register(ParticleTypes.DRIPPING_WATER, (options, level, x, y, z, xd, yd, zd) -> new DripParticle.DripHangParticle(
                level, x, y, z, Fluids.WATER, ParticleTypes.FALLING_WATER, sprite("drip_hang")));
        register(ParticleTypes.FALLING_WATER, (options, level, x, y, z, xd, yd, zd) -> new DripParticle.FallAndLandParticle(
                level, x, y, z, Fluids.WATER, ParticleTypes.SPLASH, sprite("drip_fall")));
        register(ParticleTypes.DRIPPING_DRIPSTONE_WATER, (options, level, x, y, z, xd, yd, zd) -> new DripParticle.DripHangParticle(
                level, x, y, z, Fluids.WATER, ParticleTypes.FALLING_DRIPSTONE_WATER, sprite("drip_hang")));
        register(ParticleTypes.FALLING_DRIPSTONE_WATER, (options, level, x, y, z, xd, yd, zd) ->
                new DripParticle.DripstoneFallAndLandParticle(level, x, y, z, Fluids.WATER, ParticleTypes.SPLASH, sprite("drip_fall")));
        register(ParticleTypes.FALLING_HONEY, (options, level, x, y, z, xd, yd, zd) ->
                new DripParticle.HoneyFallAndLandParticle(level, x, y, z, Fluids.EMPTY, ParticleTypes.LANDING_HONEY, sprite("drip_fall")));
    }

    /** A new level starts without particles. */
    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        clearParticles();
    }

    public void register(ParticleOptions type, Provider provider) {
        providers.put(type, provider);
    }

    public void add(Particle particle) {
        pending.add(particle);
    }

    /** Makes a particle for the options, adds it, and returns it; null when there is no level. */
    public @Nullable Particle createParticle(ParticleOptions options, double x, double y, double z,
            double xd, double yd, double zd) {
        ClientLevel level = this.level;
        if (level == null) return null;
        Provider provider = providers.get(options);
        // Options without a provider still give a plain particle here, unlike Minecraft, which
        // makes nothing and returns null.
        Particle particle = provider != null
                ? provider.createParticle(options, level, x, y, z, xd, yd, zd)
                : new Plain(level, options, x, y, z, xd, yd, zd);
        if (particle != null) add(particle);
        return particle;
    }

    public void tick() {
        // Particles queued before the tick are moved into the list first here, so they tick this
        // time, while Minecraft only moves queued particles in after ticking.
        flush();
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle particle = it.next();
            if (particle.isAlive()) particle.tick();
            if (!particle.isAlive()) it.remove();
        }
        flush();
    }

    private void flush() {
        Particle particle;
        while ((particle = pending.poll()) != null) {
            if (particle.isAlive()) particles.add(particle);
        }
    }

    public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
        for (Particle particle : particles) {
            if (particle.isAlive() && particle instanceof SingleQuadParticle quad) quad.extract(state, camera, partialTick);
        }
    }

    /** The particles the engine holds, including those added since the last tick. */
    public List<Particle> particles() {
        List<Particle> all = new ArrayList<>(particles);
        all.addAll(pending);
        return Collections.unmodifiableList(all);
    }

    public int countParticles() {
        return particles.size() + pending.size();
    }

    public void clearParticles() {
        particles.clear();
        pending.clear();
    }

    private static TextureAtlasSprite sprite(String name) {
        return Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.PARTICLES)
                .getSprite(Identifier.withDefaultNamespace(name));
    }

    /** The particle made for options no provider knows: its type's sprite, falling if it is a block fragment. */
    public static final class Plain extends SingleQuadParticle {
        private final ParticleOptions options;

        Plain(ClientLevel level, ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
            super(level, x, y, z, xd, yd, zd, sprite(options.getType().id().getPath()));
            this.options = options;
            gravity = options instanceof BlockParticleOption ? 1f : 0f;
        }

        public ParticleOptions options() {
            return options;
        }

        @Override
        public String toString() {
            return options.getType() + " " + super.toString();
        }

        @Override
        protected Layer getLayer() {
            return Layer.OPAQUE;
        }
    }
}
