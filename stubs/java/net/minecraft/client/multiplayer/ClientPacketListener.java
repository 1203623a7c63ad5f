// Stand-in for Minecraft's client connection: the player list, and what the client sends to the server.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundTakeItemEntityPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final List<String> sentCommands = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // A player joins the tab list, as the server's player-info update does.
    public PlayerInfo addPlayer(GameProfile profile) {
        PlayerInfo info = new PlayerInfo(profile);
        playerInfoMap.put(profile.id(), info);
        return info;
    }

    public @Nullable PlayerInfo getPlayerInfo(UUID id) {
        return playerInfoMap.get(id);
    }

    public @Nullable PlayerInfo getPlayerInfo(String name) {
        for (PlayerInfo info : playerInfoMap.values()) {
            if (info.getProfile().name().equals(name)) {
                return info;
            }
        }
        return null;
    }

    // An entity picked up an item: the pickup pop plays, and the item leaves the level, or its stack shrinks by the amount.
    @Override
    public void handleTakeItemEntity(ClientboundTakeItemEntityPacket packet) {
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }
        Entity taken = level.getEntity(packet.getItemId());
        Entity taker = level.getEntity(packet.getPlayerId());
        if (taken == null || taker == null) {
            return;
        }
        level.playLocalSound(taken.getX(), taken.getY(), taken.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.3f,
                1.2f + level.getRandom().nextFloat() * 0.6f, false);
        if (taken instanceof ItemEntity item && item.getItem().getCount() > packet.getAmount()) {
            item.getItem().shrink(packet.getAmount());
        } else {
            taken.discard();
        }
    }

    // Particles the server asked for: with count 0 one particle moving along the distances at the speed, else count
    // particles scattered about the point by the distances.
    @Override
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }
        if (packet.getCount() == 0) {
            double speed = packet.getMaxSpeed();
            level.addParticle(packet.getParticle(), packet.getX(), packet.getY(), packet.getZ(),
                    speed * packet.getXDist(), speed * packet.getYDist(), speed * packet.getZDist());
            return;
        }
        RandomSource random = level.getRandom();
        for (int i = 0; i < packet.getCount(); i++) {
            level.addParticle(packet.getParticle(), packet.getX() + random.nextGaussian() * packet.getXDist(),
                    packet.getY() + random.nextGaussian() * packet.getYDist(),
                    packet.getZ() + random.nextGaussian() * packet.getZDist(), random.nextGaussian() * packet.getMaxSpeed(),
                    random.nextGaussian() * packet.getMaxSpeed(), random.nextGaussian() * packet.getMaxSpeed());
        }
    }

    // An explosion went off: its particle shows at the centre, and the player is pushed as the server says.
    @Override
    public void handleExplode(ClientboundExplodePacket packet) {
        ClientLevel level = minecraft.level;
        if (level == null) {
            return;
        }
        Vec3 center = packet.center();
        level.addParticle(packet.explosionParticle(), center.x, center.y, center.z, 1.0, 0.0, 0.0);
        if (minecraft.player != null && packet.playerKnockback().isPresent()) {
            minecraft.player.setDeltaMovement(minecraft.player.getDeltaMovement().add(packet.playerKnockback().get()));
        }
    }

    // Answered by this game's own integrated server when there is one.
    public void send(Packet<?> packet) {
        if (minecraft.getSingleplayerServer() != null) {
            minecraft.getSingleplayerServer().handlePacket(packet);
        }
    }

    // A typed command, without its slash.
    public void sendCommand(String command) {
        sentCommands.add(command);
    }

    // Plain chat goes to no one: the stand-in has no other players.
    public void sendChat(String message) {
    }

    public List<String> sentCommands() {
        return sentCommands;
    }
}
