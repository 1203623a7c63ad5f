// Stand-in for Minecraft's particle quad render state: every camera-facing particle quad of a frame.
package net.minecraft.client.renderer.state.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.particle.SingleQuadParticle;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;

public class QuadParticleRenderState {
    private final List<Quad> quads = new ArrayList<>();

    /** One quad; x, y, z are relative to the camera, the rotation turns the unit quad into place. */
    public record Quad(SingleQuadParticle.Layer layer, float x, float y, float z, Quaternionfc rotation, float size,
            float u0, float u1, float v0, float v1, int color, int light) {
    }

    public void add(SingleQuadParticle.Layer layer, float x, float y, float z, Quaternionfc rotation, float size,
            float u0, float u1, float v0, float v1, int color, int light) {
        quads.add(new Quad(layer, x, y, z, new Quaternionf(rotation), size, u0, u1, v0, v1, color, light));
    }

    public List<Quad> quads() {
        return Collections.unmodifiableList(quads);
    }
}
