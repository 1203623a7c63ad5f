// Stand-in for Minecraft's entity pose: standing, crouching, sleeping and the like.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, CROUCHING, DYING
}
