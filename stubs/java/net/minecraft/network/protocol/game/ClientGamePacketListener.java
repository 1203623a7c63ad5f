// Stand-in for Minecraft's client game packet listener: what the client does with the server's game packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void handleTakeItemEntity(ClientboundTakeItemEntityPacket packet);

    void handleParticleEvent(ClientboundLevelParticlesPacket packet);

    void handleExplode(ClientboundExplodePacket packet);
}
