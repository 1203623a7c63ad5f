package com.jaltator.animals;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Integrated-server handling for the rare variant spawn command ({@code /<animal> rare}). */
public final class RareCommands {
	/** Animal names we intercept, mapped to the entity type to spawn. */
	private static final Map<String, EntityType<? extends Entity>> ANIMALS = Map.of(
		"cow", EntityTypes.COW,
		"pig", EntityTypes.PIG,
		"chicken", EntityTypes.CHICKEN
	);

	private RareCommands() {}

	/**
	 * @return true if the command was handled here, false to leave it untouched.
	 */
	public static boolean handle(String command) {
		// Trimming first keeps leading spaces from adding an empty first word. The root locale
		// keeps case folding the same in every language. A blank command splits to one word and is
		// left alone.
		String[] words = command.trim().toLowerCase(Locale.ROOT).split("\\s+");

		// /<animal> rare spawns that animal's rare variant.
		if (words.length == 2 && words[1].equals("rare") && ANIMALS.containsKey(words[0])) {
			spawn(words[0], ANIMALS.get(words[0]));
			return true;
		}

		return false;
	}

	/** Spawns a fresh rare animal 3 blocks ahead, with the rare UUID. */
	private static void spawn(String name, EntityType<? extends Entity> type) {
		Minecraft mc = Minecraft.getInstance();
		IntegratedServer server = mc.getSingleplayerServer();

		if (mc.player == null) return;
		if (server == null) return; // singleplayer / integrated server only

		// Client-side state is read here, on the client thread, and only plain values go into the
		// server task below.
		UUID player = mc.player.getUUID();
		ResourceKey<Level> dimension = mc.player.level().dimension();
		Vec3 look = mc.player.getViewVector(1.0F);
		// Only the horizontal parts of the look vector are used, so the spot is always at foot
		// height. Looking down shortens it: look (0.6, -0.8, 0) gives an offset of (1.8, 0, 0).
		Vec3 at = mc.player.position().add(look.x * 3.0, 0.0, look.z * 3.0);
		float yaw = mc.player.getYRot() + 180.0F; // face the player
		UUID uuid = FarmVariants.rareUuid();

		// Runs on the server thread. The player is looked up again by UUID because the client
		// player object isn't the server entity.
		server.execute(() -> {
			ServerPlayer who = server.getPlayerList().getPlayer(player);
			if (who == null) return;

			if (!who.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
				who.sendSystemMessage(Component.translatable("tactile.command.cheats").withStyle(ChatFormatting.RED));
				return;
			}

			ServerLevel level = server.getLevel(dimension);
			if (level == null) return;

			Entity animal = type.create(level, EntitySpawnReason.COMMAND);
			if (animal == null) return;

			// Set before addFreshEntity so the level registers the animal under this UUID.
			animal.setUUID(uuid); // adopt the rare UUID
			animal.snapTo(at.x, at.y, at.z, yaw, 0.0F);
			// Apply the usual spawn data for mobs.
			if (animal instanceof Mob mob) {
				// Runs after snapTo so difficulty is taken at the spawn spot.
				mob.finalizeSpawn(level, level.getCurrentDifficultyAt(animal.blockPosition()), EntitySpawnReason.COMMAND, null);
			}

			level.addFreshEntity(animal);

			who.sendSystemMessage(Component.translatable("tactile.command.spawned", FarmVariants.RARE_NAMES.get(name)));
		});
	}
}
