// Stand-in for Minecraft's client command packet: the client asks to respawn or for fresh stats.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundClientCommandPacket(Action action) implements Packet<ServerGamePacketListener> {
    public enum Action {
        PERFORM_RESPAWN, REQUEST_STATS
    }


    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleClientCommand(this);
    }
}
