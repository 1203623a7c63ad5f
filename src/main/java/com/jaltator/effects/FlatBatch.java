/*
 * Collects coloured horizontal quads and draws them in one custom-geometry submit. Callers call
 * begin with a point near the camera, then add shapes with quad or flat, then call draw. Each quad
 * is stored as twelve floats, four corners of x, y and z, taken relative to the floored begin
 * point, with one packed colour per quad. draw shifts the pose stack by that origin minus the
 * camera, so the small stored offsets become camera-relative, and emits four vertices per quad.
 */
package com.jaltator.effects;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Coloured quads lying flat on a surface, drawn in one custom geometry
 *  submit. Points are stored relative to an integer origin near the camera,
 *  so float round-off stays small even at large world coordinates. */
public final class FlatBatch {
    /**
     * Parallel arrays indexed by quad: quad q owns xyz[q * 12] to xyz[q * 12 + 11] and colors[q],
     * starting with room for 256 quads.
     */
    private float[] xyz = new float[12 * 256];
    private int[] colors = new int[256];
    private int count;
    private int originX;
    private int originY;
    private int originZ;

    /** Start collecting around the camera; integer origin keeps round-off near zero */
    public void begin(Vec3 around) {
        // Only the count is reset, so old data stays in the arrays and is overwritten by later
        // quads.
        count = 0;
        originX = Mth.floor(around.x);
        originY = Mth.floor(around.y);
        originZ = Mth.floor(around.z);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public void quad(double x0, double z0, double x1, double z1, double x2, double z2, double x3, double z3, double y, int color) {
        // Both arrays double together when full, so they stay in step: 256 quads becomes 512, and
        // xyz grows from 3072 to 6144 floats.
        if (count == colors.length) {
            colors = Arrays.copyOf(colors, count * 2);
            xyz = Arrays.copyOf(xyz, count * 12 * 2);
        }
        int i = count * 12;
        // All four corners share one height, so every quad is level.
        float fy = (float) (y - originY);
        xyz[i] = (float) (x0 - originX);
        xyz[i + 1] = fy;
        xyz[i + 2] = (float) (z0 - originZ);
        xyz[i + 3] = (float) (x1 - originX);
        xyz[i + 4] = fy;
        xyz[i + 5] = (float) (z1 - originZ);
        xyz[i + 6] = (float) (x2 - originX);
        xyz[i + 7] = fy;
        xyz[i + 8] = (float) (z2 - originZ);
        xyz[i + 9] = (float) (x3 - originX);
        xyz[i + 10] = fy;
        xyz[i + 11] = (float) (z3 - originZ);
        colors[count++] = color;
    }

    /** Axis-aligned rectangle facing up */
    public void flat(double x0, double z0, double x1, double z1, double y, int color) {
        // Corners go (x0,z0), (x0,z1), (x1,z1), (x1,z0), tracing the rectangle's edge in order.
        quad(x0, z0, x0, z1, x1, z1, x1, z0, y, color);
    }

    public void draw(PoseStack poseStack, SubmitNodeCollector submits, Vec3 cam, RenderType type) {
        if (count == 0) {
            return;
        }
        // The lambda uses the array references and the quad count as they are at this call.
        float[] v = xyz;
        int[] col = colors;
        int n = count;
        poseStack.pushPose();
        // Example: origin 1000 and camera x 1000.4 give a shift of -0.4, so the stored offsets
        // land in camera space.
        poseStack.translate(originX - cam.x, originY - cam.y, originZ - cam.z);
        submits.submitCustomGeometry(poseStack, type, (pose, c) -> {
            Vector3f p = new Vector3f();
            for (int q = 0; q < n; q++) {
                for (int k = 0; k < 4; k++) {
                    int i = q * 12 + k * 3;
                    pose.pose().transformPosition(v[i], v[i + 1], v[i + 2], p);
                    // Each corner takes its quad's colour, a fixed mid UV, the full-bright packed
                    // light 0xf000f0 and an upward normal.
                    c.addVertex(p.x(), p.y(), p.z(), col[q], 0.5f, 0.5f, OverlayTexture.NO_OVERLAY, 0xf000f0, 0, 1, 0);
                }
            }
        });
        poseStack.popPose();
    }
}
