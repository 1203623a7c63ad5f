package com.jaltator.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;

/**
 * A drop of rain working its way down a pane in pixel steps, pausing now and
 * then and gradually speeding up, until it reaches its bottom height.
 */
public final class WindowDrop extends SingleQuadParticle {
    private static final float PX = 1f / 16f;

    private final double bottom;
    private int wait, pace;

    private WindowDrop(ClientLevel level, double x, double y, double z, double bottom) {
        super(level, x, y, z, Mote.sprite("window_drop"));
        this.bottom = bottom;
        this.quadSize = PX * 2f;
        this.lifetime = 240;
        this.gravity = 0f;
        this.hasPhysics = false;
        // Ticks per pixel step, varied so the drops never move as one.
        this.pace = 3 + this.random.nextInt(4);
        this.wait = this.random.nextInt(10);
        setColor(0.84f, 0.91f, 1.0f);
        setAlpha(0.75f);
    }

    /**
     * @param y      world height the drop starts at, snapped to the pixel grid
     * @param bottom world height it stops at
     */
    public static void spawn(ClientLevel level, double x, double y, double z, double bottom) {
        if (!Fx.allowed(x, y, z, false)) return;
        Minecraft.getInstance().particleEngine.add(
            new WindowDrop(level, x, Math.round(y * 16) / 16.0, z, bottom));
    }

    @Override
    public void tick() {
        // The old position is set before any move, so the step is interpolated over the tick.
        xo = x;
        yo = y;
        zo = z;
        // Removed after 240 ticks or once within two pixels of its bottom.
        if (age++ >= lifetime || y - PX * 2 <= bottom) {
            remove();
            return;
        }
        // Slide a whole pixel down.
        if (--wait > 0) return;
        setPos(x, y - PX, z);
        // About one step in six is followed by a pause of 6 to 15 ticks.
        wait = this.random.nextInt(6) == 0 ? 6 + this.random.nextInt(10) : pace;
        // Gathering speed: each dash a little quicker than the last.
        if (pace > 1 && this.random.nextInt(3) == 0) --pace;
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
