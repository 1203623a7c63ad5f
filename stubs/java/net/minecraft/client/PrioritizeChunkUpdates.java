// Stand-in for Minecraft's chunk-update priority option values.
package net.minecraft.client;

public enum PrioritizeChunkUpdates {
    NONE, PLAYER_AFFECTED, NEARBY
}
