// Stand-in for Minecraft's entity spawn reason: why an entity was created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, COMMAND, SPAWN_ITEM_USE, LOAD
}
