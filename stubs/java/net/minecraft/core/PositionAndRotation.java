// Stand-in for Minecraft's position-and-rotation pair, e.g. an entity's interpolation target.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record PositionAndRotation(Vec3 position, float yRot, float xRot) {
}
