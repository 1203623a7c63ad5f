// Stand-in for Minecraft's falling leaf or petal: drifts down swaying and turning, and is gone once it lands.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class FallingLeavesParticle extends SingleQuadParticle {
    private final float fallSpeed;
    private final float sway;
    private final float phase;
    private final float spin;

    /** fallSpeed: the steady downward speed it reaches; sway: how far it swings from side to side each tick. */
    public FallingLeavesParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite,
            float fallSpeed, float sway, float size) {
        super(level, x, y, z, sprite);
        this.fallSpeed = fallSpeed;
        this.sway = sway;
        quadSize = size * (0.8f + random.nextFloat() * 0.4f);
        setSize(0.05f, 0.05f);
        lifetime = 300;
        gravity = fallSpeed / 20f;
        friction = 1f;
        phase = random.nextFloat() * 6.28f;
        spin = (random.nextFloat() - 0.5f) * 0.1f;
        roll = oRoll = random.nextFloat() * 6.28f;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        oRoll = roll;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        // Speeds up to its fall speed, swinging from side to side as it goes, and turns as it swings.
        yd = Math.max(yd - gravity, -fallSpeed);
        xd = Math.cos(phase + age * 0.15) * sway;
        zd = Math.sin(phase + age * 0.1) * sway * 0.5;
        roll += spin;
        move(xd, yd, zd);
        if (onGround) {
            // Landed: gone at once.
            remove();
        }
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }
}
