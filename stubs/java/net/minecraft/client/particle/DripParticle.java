// Stand-in for Minecraft's drip particles: a drop of a fluid that hangs under a block, lets go, falls and lands.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class DripParticle extends SingleQuadParticle {
    /** The fluid the drop is made of (empty for honey and the like). */
    protected final Fluid type;

    protected DripParticle(ClientLevel level, double x, double y, double z, Fluid type, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        this.type = type;
        setSize(0.01f, 0.01f);
        gravity = 0.06f;
        lifetime = 100;
    }

    @Override
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        // It lands on whatever stops its fall, or in a fluid once it is below the fluid's surface.
        BlockPos pos = BlockPos.containing(x, y, z);
        FluidState fluid = level.getFluidState(pos);
        boolean inFluid = !fluid.isEmpty() && y < pos.getY() + fluid.getHeight(level, pos);
        if (onGround || inFluid) {
            land(inFluid);
        }
    }

    /** The drop reached the ground or the surface of a fluid: it is gone. */
    protected void land(boolean inFluid) {
        remove();
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }

    /** A drop hanging under a block: it stays a while, then lets go as its falling kind. */
    public static class DripHangParticle extends DripParticle {
        private final ParticleOptions fallingParticle;

        public DripHangParticle(ClientLevel level, double x, double y, double z, Fluid type, ParticleOptions fallingParticle,
                TextureAtlasSprite sprite) {
            super(level, x, y, z, type, sprite);
            this.fallingParticle = fallingParticle;
            gravity = 0f;
            lifetime = 40 + random.nextInt(20);
        }

        @Override
        public void tick() {
            xo = x;
            yo = y;
            zo = z;
            if (age++ >= lifetime) {
                remove();
                level.addParticle(fallingParticle, x, y, z, xd, yd, zd);
            }
        }
    }

    /** A falling drop that leaves its landing particle (a splash) where it hits the ground. */
    public static class FallAndLandParticle extends DripParticle {
        protected final ParticleOptions landParticle;

        public FallAndLandParticle(ClientLevel level, double x, double y, double z, Fluid type, ParticleOptions landParticle,
                TextureAtlasSprite sprite) {
            super(level, x, y, z, type, sprite);
            this.landParticle = landParticle;
        }

        @Override
        protected void land(boolean inFluid) {
            super.land(inFluid);
            if (!inFluid) {
                level.addParticle(landParticle, x, y, z, 0, 0, 0);
            }
        }
    }

    /** A drop from pointed dripstone: where it lands it makes the dripstone's own drip sound. */
    public static class DripstoneFallAndLandParticle extends FallAndLandParticle {
        public DripstoneFallAndLandParticle(ClientLevel level, double x, double y, double z, Fluid type,
                ParticleOptions landParticle, TextureAtlasSprite sprite) {
            super(level, x, y, z, type, landParticle, sprite);
        }

        @Override
        protected void land(boolean inFluid) {
            super.land(inFluid);
            SoundEvent sound = type.isSame(Fluids.LAVA) ? SoundEvents.POINTED_DRIPSTONE_DRIP_LAVA
                    : inFluid ? SoundEvents.POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON : SoundEvents.POINTED_DRIPSTONE_DRIP_WATER;
            level.playLocalSound(x, y, z, sound, SoundSource.BLOCKS, 0.3f + random.nextFloat() * 0.7f, 1f, false);
        }
    }

    /** A drop of honey: where it lands it makes the beehive's drip sound. */
    public static class HoneyFallAndLandParticle extends FallAndLandParticle {
        public HoneyFallAndLandParticle(ClientLevel level, double x, double y, double z, Fluid type,
                ParticleOptions landParticle, TextureAtlasSprite sprite) {
            super(level, x, y, z, type, landParticle, sprite);
            gravity = 0.01f;
        }

        @Override
        protected void land(boolean inFluid) {
            super.land(inFluid);
            level.playLocalSound(x, y, z, SoundEvents.BEEHIVE_DRIP, SoundSource.BLOCKS, 0.3f + random.nextFloat() * 0.4f,
                    1f, false);
        }
    }
}
