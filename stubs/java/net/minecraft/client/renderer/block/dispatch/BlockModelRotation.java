// Stand-in for Minecraft's block model rotation: the transform a model is turned by when baked.
package net.minecraft.client.renderer.block.dispatch;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public enum BlockModelRotation {
    IDENTITY(new Matrix4f());

    private final Matrix4fc transformation;

    BlockModelRotation(Matrix4fc transformation) {
        this.transformation = transformation;
    }

    /** Applied to model-space positions (0..1) about the block centre. */
    public Matrix4fc transformation() {
        return transformation;
    }
}
