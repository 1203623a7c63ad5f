// Stand-in for Minecraft's underwater bubble: rises and slows, and is gone at the end of its life or out of water.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;

public class BubbleParticle extends SingleQuadParticle {
    public BubbleParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
            TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        setSize(0.02f, 0.02f);
        quadSize *= 0.4f + random.nextFloat() * 0.4f;
        this.xd = xd * 0.2 + (random.nextFloat() - 0.5f) * 0.02;
        this.yd = yd * 0.2 + (random.nextFloat() - 0.5f) * 0.02;
        this.zd = zd * 0.2 + (random.nextFloat() - 0.5f) * 0.02;
        lifetime = 8 + random.nextInt(25);
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        // Counts down: the last tick of life is the one that starts with lifetime 1 or less.
        if (lifetime-- <= 0) {
            this.remove();
            return;
        }
        yd += 0.002;
        move(xd, yd, zd);
        xd *= 0.85;
        yd *= 0.85;
        zd *= 0.85;
        // Out of the water it bursts at once.
        if (level.getFluidState(BlockPos.containing(x, y, z)).isEmpty()) {
            this.remove();
        }
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }
}
