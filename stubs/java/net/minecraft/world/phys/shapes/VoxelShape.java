// Stand-in for Minecraft's voxel shape: a block's shape as boxes in block-local coordinates (0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** Highest extent along an axis; negative infinity for an empty shape. */
    public double max(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB box : boxes) max = Math.max(max, high(box, axis));
        return max;
    }

    /**
     * Lowest extent along an axis at one point of the other two, taken in cyclic order after the axis
     * (X: y then z; Y: z then x; Z: x then y). Positive infinity where no box covers that point.
     */
    public double min(Direction.Axis axis, double primary, double secondary) {
        Direction.Axis first = switch (axis) { case X -> Direction.Axis.Y; case Y -> Direction.Axis.Z; case Z -> Direction.Axis.X; };
        Direction.Axis second = switch (axis) { case X -> Direction.Axis.Z; case Y -> Direction.Axis.X; case Z -> Direction.Axis.Y; };
        double min = Double.POSITIVE_INFINITY;
        for (AABB box : boxes) {
            if (primary >= low(box, first) && primary < high(box, first)
                    && secondary >= low(box, second) && secondary < high(box, second)) {
                min = Math.min(min, low(box, axis));
            }
        }
        return min;
    }

    /** The first point where the segment from -> to enters this shape placed at pos, or null if it misses. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        double bestT = Double.POSITIVE_INFINITY;
        Direction bestFace = null;
        boolean inside = false;
        for (AABB local : boxes) {
            AABB box = local.move(pos.getX(), pos.getY(), pos.getZ());
            double tMin = 0.0;
            double tMax = 1.0;
            Direction face = null;
            boolean hit = true;
            for (Direction.Axis axis : Direction.Axis.values()) {
                double start = axis.choose(from.x, from.y, from.z);
                double delta = axis.choose(to.x, to.y, to.z) - start;
                double lo = low(box, axis);
                double hi = high(box, axis);
                if (Math.abs(delta) < 1.0E-12) {
                    if (start < lo || start > hi) {
                        hit = false;
                        break;
                    }
                    continue;
                }
                double t1 = (lo - start) / delta;
                double t2 = (hi - start) / delta;
                // Entering through the low face means moving in the positive direction, so the face points negative.
                Direction enterFace = Direction.fromAxisAndSign(axis, delta < 0);
                if (t1 > t2) {
                    double swap = t1;
                    t1 = t2;
                    t2 = swap;
                }
                if (t1 > tMin) {
                    tMin = t1;
                    face = enterFace;
                }
                tMax = Math.min(tMax, t2);
                if (tMin > tMax) {
                    hit = false;
                    break;
                }
            }
            if (hit && tMin < bestT) {
                bestT = tMin;
                inside = face == null;
                bestFace = face != null ? face : Direction.getApproximateNearest(from.x - to.x, from.y - to.y, from.z - to.z);
            }
        }
        if (bestFace == null) return null;
        return new BlockHitResult(from.lerp(to, bestT), bestFace, pos, inside);
    }

    static double low(AABB box, Direction.Axis axis) {
        return axis.choose(box.minX, box.minY, box.minZ);
    }

    static double high(AABB box, Direction.Axis axis) {
        return axis.choose(box.maxX, box.maxY, box.maxZ);
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
