// Stand-in for Minecraft's quarter-turn rotations, used for texture rotation on model faces.
package com.mojang.math;

public enum Quadrant {
    R0(0), R90(1), R180(2), R270(3);

    public final int shift;

    Quadrant(int shift) {
        this.shift = shift;
    }
}
