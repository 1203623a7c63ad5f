// Stand-in for Minecraft's item owner: whatever holds an item being drawn (an entity, usually).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface ItemOwner {
    Level level();

    Vec3 position();
}
