// Stand-in for Minecraft's fishing wake particle: a speck of the trail a fish draws along the water surface.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class WakeParticle extends SingleQuadParticle {
    public WakeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd, sprite);
        // It drifts along the surface with the fish's heading and fades quickly.
        hasPhysics = false;
        friction = 0.8f;
        lifetime = 8 + random.nextInt(8);
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }
}
