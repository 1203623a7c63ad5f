// Stand-in for Minecraft's prediction mode of an inventory change (here only: done by the server alone).
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
