// Stand-in for Minecraft's simple particle type: a type that carries no data, so it is its own options.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(Identifier id) {
        super(id);
    }

    @Override
    public SimpleParticleType getType() {
        return this;
    }
}
