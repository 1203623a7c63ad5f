// Stand-in for Minecraft's fishing rod: using it casts a hook, using it again reels the hook in.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean use(Level level, Player player, InteractionHand hand) {
        if (player.fishing != null) {
            player.fishing.retrieve();
        } else {
            level.addFreshEntity(new FishingHook(player, level));
        }
        player.swing(hand);
        return true;
    }
}
