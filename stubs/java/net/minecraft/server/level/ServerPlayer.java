// Stand-in for Minecraft's server player: a player as the server keeps it, with permissions, stats and a connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    /** Where this player's client's game packets are handled. */
    public final ServerGamePacketListener connection = new ServerGamePacketListener() {
        @Override
        public void handleClientCommand(ServerboundClientCommandPacket packet) {
            ServerPlayer.this.handleClientCommand(packet);
        }

        @Override
        public void handleInteract(ServerboundInteractPacket packet) {
            ServerPlayer.this.handleInteract(packet);
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    public PermissionSet permissions() {
        return server.getProfilePermissions(getGameProfile());
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    @Override
    public void sendSystemMessage(Component message) {
        server.sendSystemMessage(this, message);
    }

    /** The server's per-tick upkeep of a player: time alive is counted, the attack charge builds, and the items it touches are picked up. */
    public void doTick() {
        attackStrengthTicker++;
        if (!isDeadOrDying()) stats.increment(this, Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH), 1);
        if (!isDeadOrDying() && !isSpectator()) {
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                if (!item.isRemoved()) item.playerTouch(this);
            }
        }
    }

    /** The player died: one more death, the time since the last one starts again, and the death is told in the chat. */
    public void die() {
        setHealth(0.0F);
        stats.increment(this, Stats.CUSTOM.get(Stats.DEATHS), 1);
        stats.setValue(this, Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH), 0);
        sendSystemMessage(Component.translatable("death.attack.generic", getName()));
    }

    /** Back to life after a death. */
    public void respawn() {
        setHealth(20.0F);
        setPose(Pose.STANDING);
    }

    private void handleClientCommand(ServerboundClientCommandPacket packet) {
        switch (packet.action()) {
            case REQUEST_STATS -> stats.sendStats(this);
            case PERFORM_RESPAWN -> respawn();
        }
    }

    /** The client's player attacked an entity of this level. */
    private void handleInteract(ServerboundInteractPacket packet) {
        Entity target = packet.getTarget(level());
        if (target != null && target != this) attack(target);
    }
}
