// Stand-in for Minecraft's witch.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Extends Mob directly in this stub, while the game's witch is a raider.
 */
public class Witch extends Mob {
    public Witch(EntityType<? extends Witch> type, Level level) {
        super(type, level);
    }
}
