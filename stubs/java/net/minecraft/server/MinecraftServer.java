// Stand-in for Minecraft's server: its levels and players, and the tasks it runs on its own tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public abstract class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList = new PlayerList();
    protected final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    /** Queues a task for the server's next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One server tick: the queued tasks, then each player's server-side upkeep. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        for (ServerPlayer player : playerList.getPlayers()) {
            player.doTick();
        }
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** What a player with this profile may do on this server. */
    public abstract PermissionSet getProfilePermissions(GameProfile profile);

    /** A level gained an entity; the clients watching that level are told. */
    public abstract void entityAdded(ServerLevel level, Entity entity);

    /** Sends a player's statistics to its client. */
    public abstract void sendStats(ServerPlayer player, Map<Stat<?>, Integer> stats);

    /** Sends a system message to a player's client. */
    public abstract void sendSystemMessage(ServerPlayer player, Component message);

    /** Sends a game packet to the clients that watch this level. */
    public abstract void sendToClients(ServerLevel level, Packet<ClientGamePacketListener> packet);
}
