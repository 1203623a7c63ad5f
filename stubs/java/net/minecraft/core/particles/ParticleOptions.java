// Stand-in for Minecraft's particle options: a particle type with whatever data that type carries.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
