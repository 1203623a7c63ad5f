package com.jaltator.compat;

/**
 * Draws custom geometry through a render type: the buffer for the type is taken from the wrapped
 * buffer source and handed to a {@link Geometry} together with the current pose.
 */
public final class SubmitNodeCollector {

    /**
     * Not owned here: this class only fetches buffers and never ends or flushes the source.
     */
    private final net.minecraft.class_4597 buffers;

    public SubmitNodeCollector(net.minecraft.class_4597 buffers) {
        this.buffers = buffers;
    }

    public void submitCustomGeometry(net.minecraft.class_4587 poseStack, net.minecraft.class_1921 type,
                                     Geometry geometry) {
        // The geometry gets the pose on top of the stack at call time, and the buffer is requested
        // afresh on every call.
        geometry.draw(poseStack.method_23760(), buffers.getBuffer(type));
    }

    /** A piece of geometry emitted against the current pose and a vertex consumer. */
    public interface Geometry {
        void draw(net.minecraft.class_4587.class_4665 pose, net.minecraft.class_4588 vertices);
    }
}
