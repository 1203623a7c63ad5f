// Stand-in for Minecraft's explode packet: the server tells its clients where an explosion went off, how big, and how it pushes the player.
package net.minecraft.network.protocol.game;

import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

public record ClientboundExplodePacket(Vec3 center, float radius, Optional<Vec3> playerKnockback,
        ParticleOptions explosionParticle) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleExplode(this);
    }
}
