// Stand-in for Minecraft's face bakery: turns one face of a box into a baked quad.
package net.minecraft.client.resources.model.cuboid;

import com.mojang.math.Quadrant;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public final class FaceBakery {
    private FaceBakery() {
    }

    /**
     * Bakes the {@code facing} side of the box {@code from}..{@code to} (0..16 model units). Corners run
     * counter-clockwise as seen from outside, starting top left; {@code uvs} (0..16 sprite units) map
     * minU/minV to the top left corner, turned by {@code uvRotation}.
     */
    public static BakedQuad bakeQuad(ModelBaker.Interner interner, Vector3fc from, Vector3fc to, CuboidFace.UVs uvs,
            Quadrant uvRotation, BakedQuad.MaterialInfo material, Direction facing, BlockModelRotation rotation,
            @Nullable Matrix4fc elementTransform) {
        float x0 = from.x() / 16f, y0 = from.y() / 16f, z0 = from.z() / 16f;
        float x1 = to.x() / 16f, y1 = to.y() / 16f, z1 = to.z() / 16f;
        float[][] c = switch (facing) {
            case SOUTH -> new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
            case NORTH -> new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
            case EAST -> new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
            case WEST -> new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
            case UP -> new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
            case DOWN -> new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
        };
        float[][] uv = {{uvs.minU(), uvs.minV()}, {uvs.minU(), uvs.maxV()}, {uvs.maxU(), uvs.maxV()}, {uvs.maxU(), uvs.minV()}};
        TextureAtlasSprite sprite = material.sprite();
        Vector3fc[] p = new Vector3fc[4];
        long[] packed = new long[4];
        for (int i = 0; i < 4; i++) {
            Vector3f v = new Vector3f(c[i][0], c[i][1], c[i][2]);
            if (elementTransform != null) elementTransform.transformPosition(v);
            v.sub(0.5f, 0.5f, 0.5f);
            rotation.transformation().transformPosition(v);
            v.add(0.5f, 0.5f, 0.5f);
            p[i] = interner.vector(v);
            float[] t = uv[(i + uvRotation.shift) % 4];
            packed[i] = UVPair.pack(sprite.getU(t[0] / 16f), sprite.getV(t[1] / 16f));
        }
        return new BakedQuad(p[0], p[1], p[2], p[3], packed[0], packed[1], packed[2], packed[3], facing,
                interner.materialInfo(material));
    }
}
