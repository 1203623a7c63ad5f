// Stand-in for Minecraft's server game packet listener: what the server does with a client's game packets.
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener {
    void handleClientCommand(ServerboundClientCommandPacket packet);

    void handleInteract(ServerboundInteractPacket packet);
}
