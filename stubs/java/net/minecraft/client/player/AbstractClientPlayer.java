// Stand-in for Minecraft's client-side player: a player in the client's level, with its skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private final PlayerSkin skin;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.skin = PlayerSkin.defaultFor(profile.id());
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
