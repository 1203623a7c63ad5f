// Stand-in for Minecraft's model part: a posed node with textured boxes and named children.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Unlike Minecraft's ModelPart, this stub has no render methods, so a part can only be posed,
 * reset and walked through visit.
 */
public final class ModelPart {
    /** Pivot in model pixels, relative to the parent; y grows downward. */
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1f;
    public float yScale = 1f;
    public float zScale = 1f;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final float[] initial = new float[9];

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = Collections.unmodifiableMap(new LinkedHashMap<>(children));
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("No part " + name);
        return child;
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Remembers the current pose as the one {@link #resetPose} returns to. */
    public void setInitialPose() {
        float[] p = {x, y, z, xRot, yRot, zRot, xScale, yScale, zScale};
        System.arraycopy(p, 0, initial, 0, 9);
    }

    public void resetPose() {
        x = initial[0]; y = initial[1]; z = initial[2];
        xRot = initial[3]; yRot = initial[4]; zRot = initial[5];
        xScale = initial[6]; yScale = initial[7]; zScale = initial[8];
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) poseStack.rotate(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) poseStack.scale(xScale, yScale, zScale);
    }

    /** Walks every cube of this part and its visible children with its posed matrix; paths read "/head/beak". */
    public void visit(PoseStack poseStack, Visitor visitor) {
        visit(poseStack, visitor, "");
    }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        if (!visible) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (int i = 0; i < cubes.size(); i++) visitor.visit(poseStack.last(), path, i, cubes.get(i));
        for (Map.Entry<String, ModelPart> child : children.entrySet()) {
            child.getValue().visit(poseStack, visitor, path + "/" + child.getKey());
        }
        poseStack.popPose();
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** A corner in model pixels with its texture position (0..1). */
    public record Vertex(float x, float y, float z, float u, float v) {
        public float worldX() {
            return x / 16f;
        }

        public float worldY() {
            return y / 16f;
        }

        public float worldZ() {
            return z / 16f;
        }
    }

    public record Polygon(Vertex[] vertices, Vector3fc normal, Direction direction) {
    }

    /**
     * A box with its six faces unwrapped in the usual skin layout from texture offset (u, v): the top
     * and bottom above, then the right side, front, left side and back in one strip.
     */
    public static final class Cube {
        public final Polygon[] polygons;

        /**
         * Unlike Minecraft's Cube constructor, which takes a grow amount per axis, a mirror flag
         * and the set of faces to build, this stub takes one grow for all three axes, never
         * mirrors its texture and always builds all six faces.
         */
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow,
                float texWidth, float texHeight) {
            float x0 = x - grow, y0 = y - grow, z0 = z - grow;
            float x1 = x + w + grow, y1 = y + h + grow, z1 = z + d + grow;
            float tw = texWidth, th = texHeight;
            polygons = new Polygon[] {
                face(u + d, v + d, u + d + w, v + d + h, tw, th, Direction.NORTH,
                        new float[] {x0, y0, z0}, new float[] {x0, y1, z0}, new float[] {x1, y1, z0}, new float[] {x1, y0, z0}),
                face(u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h, tw, th, Direction.SOUTH,
                        new float[] {x1, y0, z1}, new float[] {x1, y1, z1}, new float[] {x0, y1, z1}, new float[] {x0, y0, z1}),
                face(u, v + d, u + d, v + d + h, tw, th, Direction.WEST,
                        new float[] {x0, y0, z1}, new float[] {x0, y1, z1}, new float[] {x0, y1, z0}, new float[] {x0, y0, z0}),
                face(u + d + w, v + d, u + 2 * d + w, v + d + h, tw, th, Direction.EAST,
                        new float[] {x1, y0, z0}, new float[] {x1, y1, z0}, new float[] {x1, y1, z1}, new float[] {x1, y0, z1}),
                face(u + d, v, u + d + w, v + d, tw, th, Direction.UP,
                        new float[] {x0, y0, z1}, new float[] {x0, y0, z0}, new float[] {x1, y0, z0}, new float[] {x1, y0, z1}),
                face(u + d + w, v, u + d + 2 * w, v + d, tw, th, Direction.DOWN,
                        new float[] {x0, y1, z1}, new float[] {x0, y1, z0}, new float[] {x1, y1, z0}, new float[] {x1, y1, z1}),
            };
        }

        /** Corners given as top-left, bottom-left, bottom-right, top-right of the texture rectangle. */
        private static Polygon face(float u0, float v0, float u1, float v1, float tw, float th, Direction side,
                float[] tl, float[] bl, float[] br, float[] tr) {
            Vertex[] vertices = {
                new Vertex(tl[0], tl[1], tl[2], u0 / tw, v0 / th),
                new Vertex(bl[0], bl[1], bl[2], u0 / tw, v1 / th),
                new Vertex(br[0], br[1], br[2], u1 / tw, v1 / th),
                new Vertex(tr[0], tr[1], tr[2], u1 / tw, v0 / th),
            };
            // Model space has y growing downward, so "up" faces point to -y.
            Vector3f normal = switch (side) {
                case NORTH -> new Vector3f(0, 0, -1);
                case SOUTH -> new Vector3f(0, 0, 1);
                case WEST -> new Vector3f(-1, 0, 0);
                case EAST -> new Vector3f(1, 0, 0);
                case UP -> new Vector3f(0, -1, 0);
                case DOWN -> new Vector3f(0, 1, 0);
            };
            return new Polygon(vertices, normal, side);
        }
    }
}
