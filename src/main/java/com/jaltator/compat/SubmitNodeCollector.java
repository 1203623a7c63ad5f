package com.jaltator.compat;

/**
 * Draws custom geometry through a render type: the buffer for the type is taken from the wrapped
 * buffer source and handed to a {@link Geometry} together with the current pose.
 */
public final class SubmitNodeCollector {

    /**
     * Not owned here: this class only fetches buffers and never ends or flushes the source.
     */
    private final net.minecraft.client.renderer.MultiBufferSource buffers;

    public SubmitNodeCollector(net.minecraft.client.renderer.MultiBufferSource buffers) {
        this.buffers = buffers;
    }

    public void submitCustomGeometry(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.rendertype.RenderType type,
                                     Geometry geometry) {
        // The geometry gets the pose on top of the stack at call time, and the buffer is requested
        // afresh on every call.
        geometry.draw(poseStack.last(), buffers.getBuffer(type));
    }

    /** A piece of geometry emitted against the current pose and a vertex consumer. */
    public interface Geometry {
        void draw(com.mojang.blaze3d.vertex.PoseStack.Pose pose, com.mojang.blaze3d.vertex.VertexConsumer vertices);
    }
}
