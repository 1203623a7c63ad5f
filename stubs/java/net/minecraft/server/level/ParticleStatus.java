// Stand-in for Minecraft's particle option: all, decreased or minimal particles.
package net.minecraft.server.level;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
