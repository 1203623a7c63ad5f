// Stand-in for Minecraft's interact packet: the client tells the server its player attacked an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;
    private final boolean usingSecondaryAction;

    private ServerboundInteractPacket(int entityId, boolean usingSecondaryAction) {
        this.entityId = entityId;
        this.usingSecondaryAction = usingSecondaryAction;
    }

    public static ServerboundInteractPacket createAttackPacket(Entity target, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(target.getId(), usingSecondaryAction);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.handleInteract(this);
    }

    /** The attacked entity as the server's level knows it (clients share the server's entity ids). */
    public @Nullable Entity getTarget(ServerLevel level) {
        return level.getEntity(entityId);
    }
}
