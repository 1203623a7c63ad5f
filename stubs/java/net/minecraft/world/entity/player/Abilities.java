// Stand-in for Minecraft's player abilities: whether a player is flying.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
}
