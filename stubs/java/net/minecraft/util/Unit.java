// Stand-in for Minecraft's unit value: the one value of a type that carries nothing.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
