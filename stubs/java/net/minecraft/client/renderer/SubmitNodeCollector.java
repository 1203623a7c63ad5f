// Stand-in for Minecraft's submit collector: records what a frame submits (geometry with its vertices, models, items, particles).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class SubmitNodeCollector {
    /** Emits vertices against the pose that was on top of the stack when it was submitted. */
    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
            float nx, float ny, float nz) {
    }

    public record CustomGeometry(RenderType renderType, List<Vertex> vertices) {
    }

    public record ModelSubmit(String model, RenderType renderType, int light, List<Vertex> vertices) {
    }

    public record ItemSubmit(@Nullable ItemDisplayContext context, List<ItemQuads> layers, PoseStack.Pose pose, int light) {
    }

    public record ArmSubmit(HumanoidArm arm, PoseStack.Pose pose, int light) {
    }

    private final List<CustomGeometry> customGeometry = new ArrayList<>();
    private final List<ModelSubmit> models = new ArrayList<>();
    private final List<ItemSubmit> items = new ArrayList<>();
    private final List<ArmSubmit> arms = new ArrayList<>();
    private final List<QuadParticleRenderState> particles = new ArrayList<>();
    private final List<BlockPos> blockOutlines = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        Recorder recorder = new Recorder();
        renderer.render(poseStack.last().copy(), recorder);
        customGeometry.add(new CustomGeometry(renderType, recorder.finish()));
    }

    /** Records every face of the model's visible parts as posed by the model right now. */
    public void submitModel(Model<?> model, PoseStack poseStack, RenderType renderType, int light, int overlay) {
        Recorder recorder = new Recorder();
        model.root().visit(poseStack, (pose, path, index, cube) -> {
            for (ModelPart.Polygon polygon : cube.polygons) {
                Vector3f n = pose.transformNormal(polygon.normal(), new Vector3f());
                for (ModelPart.Vertex v : polygon.vertices()) {
                    Vector3f p = pose.pose().transformPosition(v.worldX(), v.worldY(), v.worldZ(), new Vector3f());
                    recorder.addVertex(p.x, p.y, p.z, -1, v.u(), v.v(), overlay, light, n.x, n.y, n.z);
                }
            }
        });
        models.add(new ModelSubmit(model.getClass().getSimpleName(), renderType, light, recorder.finish()));
    }

    public void submitItem(PoseStack poseStack, ItemStackRenderState state, int light) {
        List<ItemQuads> layers = new ArrayList<>();
        for (int i = 0; i < state.layerCount(); i++) {
            ItemQuads quads = state.layer(i).quads();
            if (quads != null) layers.add(quads);
        }
        items.add(new ItemSubmit(state.displayContext(), List.copyOf(layers), poseStack.last().copy(), light));
    }

    public void submitArm(PoseStack poseStack, HumanoidArm arm, int light) {
        arms.add(new ArmSubmit(arm, poseStack.last().copy(), light));
    }

    public void submitParticles(QuadParticleRenderState state) {
        particles.add(state);
    }

    public void submitBlockOutline(BlockPos pos) {
        blockOutlines.add(pos);
    }

    public List<CustomGeometry> customGeometry() {
        return Collections.unmodifiableList(customGeometry);
    }

    public List<ModelSubmit> models() {
        return Collections.unmodifiableList(models);
    }

    public List<ItemSubmit> items() {
        return Collections.unmodifiableList(items);
    }

    public List<ArmSubmit> arms() {
        return Collections.unmodifiableList(arms);
    }

    public List<QuadParticleRenderState.Quad> particleQuads() {
        List<QuadParticleRenderState.Quad> all = new ArrayList<>();
        for (QuadParticleRenderState state : particles) all.addAll(state.quads());
        return all;
    }

    public List<BlockPos> blockOutlines() {
        return Collections.unmodifiableList(blockOutlines);
    }

    /** Collects vertices as they are emitted. */
    private static final class Recorder implements VertexConsumer {
        final List<Vertex> vertices = new ArrayList<>();
        private float x, y, z, u, v, nx, ny, nz;
        private int color = -1, overlay, light;
        private boolean open;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            close();
            this.x = x;
            this.y = y;
            this.z = z;
            color = -1;
            u = v = nx = ny = nz = 0;
            overlay = light = 0;
            open = true;
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            color = argb;
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            this.light = light;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            nx = x;
            ny = y;
            nz = z;
            close();
            return this;
        }

        List<Vertex> finish() {
            close();
            return Collections.unmodifiableList(vertices);
        }

        /** A vertex is complete once its normal is set or the next vertex starts. */
        private void close() {
            if (!open) return;
            vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
            open = false;
        }

        @Override
        public String toString() {
            return vertices.size() + " vertices";
        }
    }
}
