// Stand-in for Minecraft's fox.
package net.minecraft.world.entity.animal.fox;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * A bare animal in this stub; the game's fox also has a red or snow variant.
 */
public class Fox extends Animal {
    public Fox(EntityType<? extends Fox> type, Level level) {
        super(type, level);
    }
}
