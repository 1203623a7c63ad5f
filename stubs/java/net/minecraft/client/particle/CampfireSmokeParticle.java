// Stand-in for Minecraft's campfire smoke: a big slow puff that drifts up and fades near the end of its life.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class CampfireSmokeParticle extends SingleQuadParticle {
    public CampfireSmokeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            boolean signal, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        scale(3f);
        setSize(0.25f, 0.25f);
        lifetime = signal ? 250 + random.nextInt(50) : 80 + random.nextInt(50);
        gravity = 3.0E-6f;
        this.xd = xd;
        this.yd = yd + random.nextFloat() / 500f;
        this.zd = zd;
        hasPhysics = false;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ < lifetime && alpha > 0f) {
            xd += random.nextFloat() / 5000f * (random.nextBoolean() ? 1 : -1);
            zd += random.nextFloat() / 5000f * (random.nextBoolean() ? 1 : -1);
            yd -= gravity;
            move(xd, yd, zd);
            if (age >= lifetime - 60 && alpha > 0.01f) alpha -= 0.015f;
        } else {
            remove();
        }
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
