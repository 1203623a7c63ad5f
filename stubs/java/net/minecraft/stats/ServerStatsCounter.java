// Stand-in for Minecraft's server stats counter: a player's statistics as the server keeps them.
package net.minecraft.stats;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public class ServerStatsCounter extends StatsCounter {
    /** Answers a stats request: every value goes to the player's client. */
    public void sendStats(ServerPlayer player) {
        player.level().getServer().sendStats(player, Map.copyOf(stats));
    }
}
