// Stand-in for Minecraft's integrated server: the single-player server inside the client, sharing its world.
package net.minecraft.client.server;

import java.util.Arrays;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The server runs on the client's thread, one tick per client tick. Its levels read the blocks and biomes of the
 * client's level (both are the same world), entities it adds appear in the client's level, and the local player's
 * inventory is kept in step both ways, as the game's container sync does.
 */
public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;
    private final boolean allowCommands;
    private final ItemStack[] synced = new ItemStack[41];

    public IntegratedServer(Minecraft minecraft, boolean allowCommands) {
        this.minecraft = minecraft;
        this.allowCommands = allowCommands;
        Arrays.fill(synced, ItemStack.EMPTY);
    }

    @Override
    public void tick() {
        LocalPlayer local = minecraft.player;
        if (local != null) {
            ServerPlayer twin = twinOf(local);
            pull(local, twin);
            if (local.isDeadOrDying() && !twin.isDeadOrDying()) twin.die();
            if (!local.isDeadOrDying() && twin.isDeadOrDying()) twin.respawn();
            super.tick();
            push(local, twin);
        } else {
            super.tick();
        }
    }

    /** The server's copy of the local player, made (it joins) the first time it is asked for. */
    private ServerPlayer twinOf(LocalPlayer local) {
        ServerPlayer twin = getPlayerList().getPlayer(local.getUUID());
        if (twin != null) return twin;
        ServerLevel level = levels.computeIfAbsent(local.level().dimension(), key -> new ServerLevel(this, local.level()));
        twin = new ServerPlayer(this, level, local.getGameProfile());
        twin.setId(local.getId());
        twin.snapTo(local.getX(), local.getY(), local.getZ(), local.getYRot(), local.getXRot());
        Arrays.fill(synced, ItemStack.EMPTY);
        getPlayerList().placeNewPlayer(twin);
        return twin;
    }

    /** Slots the client changed since the last sync go to the server. */
    private void pull(LocalPlayer local, ServerPlayer twin) {
        copyChanged(local.getInventory(), twin.getInventory());
        twin.getInventory().setSelectedSlot(local.getInventory().getSelectedSlot());
        twin.snapTo(local.getX(), local.getY(), local.getZ(), local.getYRot(), local.getXRot());
        twin.setOnGround(local.onGround());
    }

    /** Slots the server changed since the last sync go to the client. */
    private void push(LocalPlayer local, ServerPlayer twin) {
        copyChanged(twin.getInventory(), local.getInventory());
    }

    /** Each slot that differs from the last sync is copied from one side to the other, and is the new sync. */
    private void copyChanged(Inventory from, Inventory to) {
        for (int i = 0; i < synced.length; i++) {
            if (!ItemStack.matches(from.getItem(i), synced[i])) {
                synced[i] = from.getItem(i).copy();
                to.setItem(i, from.getItem(i).copy());
            }
        }
    }

    /** A packet from this client: handled on the server's next tick, as its own player's. */
    public void handlePacket(Packet<?> packet) {
        LocalPlayer local = minecraft.player;
        if (local == null) return;
        execute(() -> {
            ServerPlayer player = twinOf(local);
            if (packet instanceof ServerboundClientCommandPacket command) {
                command.handle(player.connection);
            } else if (packet instanceof ServerboundInteractPacket interact) {
                interact.handle(player.connection);
            }
        });
    }

    /** Cheats on: the one who plays here is a game master. */
    @Override
    public PermissionSet getProfilePermissions(GameProfile profile) {
        return allowCommands ? PermissionSet.of(Permissions.COMMANDS_GAMEMASTER) : PermissionSet.NONE;
    }

    /** Anything but a player appears in the client's level as its own copy. */
    @Override
    public void entityAdded(ServerLevel level, Entity entity) {
        if (entity instanceof ServerPlayer || minecraft.level == null || !minecraft.level.dimension().equals(level.dimension())) return;
        Entity copy = entity.getType().create(minecraft.level, EntitySpawnReason.LOAD);
        if (copy == null) return;
        copy.restoreFrom(entity);
        copy.setId(entity.getId());
        minecraft.level.addEntity(copy);
    }

    /** The client handles the packet at once, when it is in that level. */
    @Override
    public void sendToClients(ServerLevel level, Packet<ClientGamePacketListener> packet) {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection != null && minecraft.level != null && minecraft.level.dimension().equals(level.dimension())) {
            packet.handle(connection);
        }
    }

    @Override
    public void sendStats(ServerPlayer player, Map<Stat<?>, Integer> stats) {
        LocalPlayer local = minecraft.player;
        if (local != null && local.getUUID().equals(player.getUUID())) {
            stats.forEach((stat, value) -> local.getStats().setValue(local, stat, value));
        }
    }

    @Override
    public void sendSystemMessage(ServerPlayer player, Component message) {
        LocalPlayer local = minecraft.player;
        if (local != null && local.getUUID().equals(player.getUUID())) local.sendSystemMessage(message);
    }
}
