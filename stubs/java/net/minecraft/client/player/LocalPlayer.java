// Stand-in for Minecraft's local player: the player this client controls, with its statistics and experience.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class LocalPlayer extends AbstractClientPlayer {
    private final Minecraft minecraft;
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** Walking: while the forward key is held and no screen is open, each tick on the ground pushes the player along its facing. */
    @Override
    public void tick() {
        if (minecraft.options.keyUp.isDown() && minecraft.gui.screen() == null && onGround() && !isMobilityRestricted()) {
            float yaw = (float) Math.toRadians(getYRot());
            setDeltaMovement(getDeltaMovement().add(-Mth.sin(yaw) * 0.1, 0.0, Mth.cos(yaw) * 0.1));
        }
        super.tick();
    }

    public StatsCounter getStats() {
        return stats;
    }

    // The server's experience update.
    public void setExperienceValues(float progress, int total, int level) {
        experienceProgress = progress;
        totalExperience = total;
        experienceLevel = level;
    }

    // A totem of undying saved this player (entity event 35): the game shows it over the screen.
    @Override
    public void handleEntityEvent(byte id) {
        if (id == 35) {
            minecraft.gameRenderer.displayItemActivation(new ItemStack(Items.TOTEM_OF_UNDYING));
        }
        super.handleEntityEvent(id);
    }

    @Override
    public void sendSystemMessage(Component message) {
        minecraft.getChatListener().handleSystemMessage(message, false);
    }

    // Asks to live again: the game answers with a fresh player object.
    public void respawn() {
        minecraft.respawn();
    }
}
