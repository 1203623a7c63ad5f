/*
 * Extra per-entity values are stored on each entity render state, and the RenderStateExtras
 * getters and setters are implemented over them. Other code casts a render state to
 * RenderStateExtras to attach or read these values. Setters store arrays and the tag by reference,
 * so the caller and the state share the same object.
 */
package com.jaltator.mixin;

import com.jaltator.RenderStateExtras;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Carries Tactile's per-frame render data (farm tag, spin, position offset, hide flag,
 * beat, limb angles and seed) on the entity render state.
 */
@Mixin(EntityRenderState.class)
public abstract class EntityRenderStateMixin implements RenderStateExtras {

    /**
     * Typed as Object; readers cast it to whatever they stored.
     */
    @Unique
    private Object tactile$farmTag;
    @Unique
    private float tactile$spin;
    /**
     * Null until set; the array passed in is kept as is, not copied.
     */
    @Unique
    private float[] tactile$offset;
    @Unique
    private boolean tactile$hidden;
    // NaN until set.
    @Unique
    private float tactile$beat = Float.NaN;
    /**
     * Null until set; stored by reference like the offset.
     */
    @Unique
    private float[] tactile$limbs;
    /**
     * Defaults to 0 until set.
     */
    @Unique
    private int tactile$seed;


    @Override
    public Object tactile$farmTag() {
        return tactile$farmTag;
    }

    @Override
    public void tactile$setFarmTag(final Object tag) {
        tactile$farmTag = tag;
    }

    @Override
    public float tactile$spin() {
        return tactile$spin;
    }

    @Override
    public void tactile$setSpin(final float degrees) {
        tactile$spin = degrees;
    }

    @Override
    public float[] tactile$offset() {
        return tactile$offset;
    }

    @Override
    public void tactile$setOffset(final float[] offset) {
        tactile$offset = offset;
    }

    @Override
    public boolean tactile$hidden() {
        return tactile$hidden;
    }

    @Override
    public void tactile$setHidden(final boolean hidden) {
        tactile$hidden = hidden;
    }

    @Override
    public float tactile$beat() {
        return tactile$beat;
    }

    @Override
    public void tactile$setBeat(final float beat) {
        tactile$beat = beat;
    }

    @Override
    public float[] tactile$limbs() {
        return tactile$limbs;
    }

    @Override
    public void tactile$setLimbs(final float[] limbs) {
        tactile$limbs = limbs;
    }

    @Override
    public int tactile$seed() {
        return tactile$seed;
    }

    @Override
    public void tactile$setSeed(final int seed) {
        tactile$seed = seed;
    }
}
