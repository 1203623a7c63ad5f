package com.jaltator.death;

import com.jaltator.Tactile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.stats.Stats;

/**
 * Tracks the current life for the death screen. When a new player object
 * appears, fresh stats are requested and the first changed
 * {@link Stats#TIME_SINCE_DEATH} value is taken as a baseline, which is then
 * aged by game time. While the player is alive, the carried item count and
 * experience level are remembered so the death screen can show them.
 */
public final class DeathMemory {
	private DeathMemory() {
	}

	/** How long a stats request is waited on before it is given up for lost. */
	private static final long STATS_TIMEOUT = 200L;

	/** Experience level last seen alive. */
	static int level;

	/** Total item count in the inventory last seen alive. */
	static int carried;

	/** The player object the baseline below was taken from. */
	private static LocalPlayer tracked;
	/** Whether a stats request is outstanding for {@link #tracked}. */
	private static boolean waiting;
	/** The value asked about, waited until it changes. */
	private static int before;
	private static long requestedAt;
	/**
	 * {@code TIME_SINCE_DEATH} taken once the server's answer arrives, with the
	 * game time it was read at, so the life can be aged by game time afterwards.
	 * -1 until then.
	 */
	private static long baseline = -1L;
	private static long baselineAt;

	/**
	 * Asks the server for fresh stats when the death screen is enabled.
	 * Returns whether the request was sent.
	 */
	static boolean requestStats(Minecraft mc) {
		if (!Tactile.config.enabled || !Tactile.config.screens.deathScreen) {
			return false;
		}
		ClientPacketListener connection = mc.getConnection();
		if (connection == null) {
			return false;
		}
		connection.send(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.REQUEST_STATS));
		return true;
	}

	/**
	 * How long the player has lived, in ticks: the server's baseline aged by
	 * game time when known, otherwise the player's own tick count.
	 */
	static long lifeTicks(Minecraft mc, LocalPlayer player) {
		if (baseline >= 0 && mc.level != null) {
			// A baseline of 5000 read at game time 100000 gives 5600 at 100600. The max keeps the
			// life from shrinking if game time reads lower than baselineAt.
			return baseline + Math.max(0, mc.level.getGameTime() - baselineAt);
		}
		return player.tickCount;
	}

	/** Client-tick hook. */
	public static void tick(Minecraft mc) {
		var player = mc.player;
		// A new player object (joining, respawning or leaving) drops the old baseline and any
		// outstanding request, since both belonged to the previous life.
		if (player != tracked) {
			tracked = player;
			baseline = -1L;
			waiting = false;
			if (player != null && mc.level != null) {
				// The current value is read before the request goes out, so the answer is
				// recognised only by a change. If the server's value happens to match, nothing
				// changes, the wait times out and lifeTicks falls back to the tick count.
				before = player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH));
				requestedAt = mc.level.getGameTime();
				waiting = requestStats(mc);
			}
		}
		if (player == null || mc.level == null) {
			return;
		}

		if (waiting) {
			int now = player.getStats().getValue(Stats.CUSTOM.get(Stats.TIME_SINCE_DEATH));
			if (now != before) {
				baseline = now;
				baselineAt = mc.level.getGameTime();
				waiting = false;
			} else if (mc.level.getGameTime() - requestedAt > STATS_TIMEOUT) {
				waiting = false;
			}
		}

		// Snapshot the inventory and level while alive so the death screen
		// can still show them.
		if (!player.isDeadOrDying()) {
			// Every slot's count is summed, so stacks of 64 and 12 give 76. Nothing is written
			// while dying, so the values from the last living tick survive onto the death screen.
			int items = 0;
			for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
				items += player.getInventory().getItem(i).getCount();
			}
			carried = items;
			level = player.experienceLevel;
		}
	}
}
