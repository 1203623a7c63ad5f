// Stand-in for Minecraft's sprite particle: one textured, tinted quad that faces the camera.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;

public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize;
    protected float rCol = 1f;
    protected float gCol = 1f;
    protected float bCol = 1f;
    protected float alpha = 1f;
    protected float roll;
    protected float oRoll;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
        this.quadSize = 0.1f * (0.5f + random.nextFloat() * 0.5f);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            TextureAtlasSprite sprite) {
        this(level, x, y, z, sprite);
        // The given speed is set exactly here, unlike Minecraft, whose constructor that takes a
        // speed adds random spread to it and rescales it.
        setParticleSpeed(xd, yd, zd);
    }

    public void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public Particle scale(float scale) {
        quadSize *= scale;
        return super.scale(scale);
    }

    public float getQuadSize(float partialTicks) {
        return quadSize;
    }

    protected float getU0() {
        return sprite.getU0();
    }

    protected float getU1() {
        return sprite.getU1();
    }

    protected float getV0() {
        return sprite.getV0();
    }

    protected float getV1() {
        return sprite.getV1();
    }

    public FacingCameraMode getFacingCameraMode() {
        return FacingCameraMode.LOOKAT_XYZ;
    }

    protected abstract Layer getLayer();

    /** Adds this particle's quad, placed relative to the camera, to the frame's particle state. */
    public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
        Quaternionf rotation = new Quaternionf();
        getFacingCameraMode().setRotation(rotation, camera, partialTick);
        float spin = Mth.lerp(partialTick, oRoll, roll);
        if (spin != 0) rotation.rotateZ(spin);
        float px = (float) (Mth.lerp(partialTick, xo, x) - camera.position().x);
        float py = (float) (Mth.lerp(partialTick, yo, y) - camera.position().y);
        float pz = (float) (Mth.lerp(partialTick, zo, z) - camera.position().z);
        extractRotatedQuad(state, rotation, px, py, pz, partialTick);
    }

    protected void extractRotatedQuad(QuadParticleRenderState state, Quaternionf rotation, float x, float y, float z,
            float partialTick) {
        int color = Math.round(Mth.clamp(alpha, 0f, 1f) * 255) << 24 | Math.round(Mth.clamp(rCol, 0f, 1f) * 255) << 16
                | Math.round(Mth.clamp(gCol, 0f, 1f) * 255) << 8 | Math.round(Mth.clamp(bCol, 0f, 1f) * 255);
        state.add(getLayer(), x, y, z, rotation, getQuadSize(partialTick), getU0(), getU1(), getV0(), getV1(), color,
                getLightCoords(partialTick));
    }

    /** Turns the quad; the default makes it face the camera squarely. */
    @FunctionalInterface
    public interface FacingCameraMode {
        FacingCameraMode LOOKAT_XYZ = (quaternion, camera, partialTicks) -> quaternion.rotationYXZ(
                (float) Math.PI - (float) Math.toRadians(camera.yRot()), -(float) Math.toRadians(camera.xRot()), 0f);

        void setRotation(Quaternionf quaternion, Camera camera, float partialTicks);
    }

    /** Which atlas the quad samples and whether it blends, known here by name only. */
    public static final class Layer {
        public static final Layer OPAQUE = new Layer("opaque");
        public static final Layer TRANSLUCENT = new Layer("translucent");
        public static final Layer TRANSLUCENT_TERRAIN = new Layer("translucent_terrain");

        private final String name;

        private Layer(String name) {
            this.name = name;
        }

        /** The translucent layer on the sprite's own atlas. */
        public static Layer bySprite(TextureAtlasSprite sprite) {
            return sprite.atlasLocation().equals(TextureAtlas.LOCATION_BLOCKS) ? TRANSLUCENT_TERRAIN : TRANSLUCENT;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
