package com.jaltator.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;

import org.joml.Quaternionf;

/** A crack decal lying on the top face of ice. It fades out over its life
 *  and is removed once the ice beneath it is gone. */
public final class IceCrack extends SingleQuadParticle {
    private final int variant;
    private final Quaternionf facing;

    private IceCrack(ClientLevel level, double x, double y, double z, int variant, int turns, boolean up) {
        // Every crack starts at stage 0 of its variant.
        super(level, x, y, z, Mote.sprite("crack_" + variant + "_0"));
        this.variant = variant;
        // quarter turns about Y, then laid flat facing up or down
        facing = new Quaternionf().rotationY(turns * (float) Math.PI / 2)
                .rotateX((float) (up ? -Math.PI / 2 : Math.PI / 2));
        quadSize = 0.5f;
        lifetime = 100;
        gravity = 0;
        hasPhysics = false;
        setAlpha(0.55f);
    }

    /** Snapped to the pixel grid; one particle faces up and one faces down */
    public static void spawn(ClientLevel level, double x, double top, double z) {
        // Rounded to the nearest sixteenth of a block.
        double px = Math.round(x * 16) / 16.0;
        double pz = Math.round(z * 16) / 16.0;
        // The random draws happen before the allowed check, so they are used up either way.
        int variant = level.getRandom().nextInt(2);
        int turns = level.getRandom().nextInt(4);
        if (!Fx.allowed(px, top, pz, false)) {
            return;
        }
        // Both copies share variant and turns, so the two faces line up.
        Minecraft.getInstance().particleEngine.add(new IceCrack(level, px, top + 0.012, pz, variant, turns, true));
        Minecraft.getInstance().particleEngine.add(new IceCrack(level, px, top + 0.012, pz, variant, turns, false));
    }

    @Override
    public void tick() {
        // The check reads age before the increment. The crack lives 100 ticks unless the ice goes
        // first.
        if (age++ >= lifetime || !onIce()) {
            remove();
            return;
        }
        // the crack spreads over the first ticks
        if (age == 2 || age == 4) {
            // Age 2 shows stage 1, and age 4 shows stage 2.
            setSprite(Mote.sprite("crack_" + variant + "_" + (age / 2)));
        }
        // Alpha holds at 0.55 until the last 40 ticks, then falls linearly. Age 80 gives 0.275.
        setAlpha(0.55f * Math.min(1, (lifetime - age) / 40f));
    }

    /** Still over ice at all four footprint corners */
    private boolean onIce() {
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dz = -1; dz <= 1; dz += 2) {
                // Samples sit 0.49 from the centre and half a block below, inside the blocks under
                // the half-block quad.
                if (!level.getBlockState(BlockPos.containing(x + dx * 0.49, y - 0.5, z + dz * 0.49))
                        .is(BlockTags.ICE)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public FacingCameraMode getFacingCameraMode() {
        // The orientation is fixed and ignores the camera.
        return (quaternion, camera, partialTicks) -> quaternion.set(facing);
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }
}
