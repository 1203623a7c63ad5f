// Stand-in for Minecraft's mob effect: a kind of status effect (its identity is all the mod needs).
package net.minecraft.world.effect;

public class MobEffect {
}
