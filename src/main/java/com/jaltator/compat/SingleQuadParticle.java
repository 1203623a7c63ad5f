package com.jaltator.compat;

/**
 * A sprite particle that reports a {@link Layer} instead of a render type; the layer is mapped to
 * the matching {@link net.minecraft.class_3999}.
 */
public abstract class SingleQuadParticle extends net.minecraft.class_4003 {

    public enum Layer { OPAQUE, TRANSLUCENT, TERRAIN }

    protected SingleQuadParticle(net.minecraft.class_638 level, double x, double y, double z,
                                 net.minecraft.class_1058 sprite) {
        super(level, x, y, z);
        // The sprite is set only after the super constructor has run.
        method_18141(sprite);
    }

    /**
     * Must not return null, since the switch below would then throw NullPointerException.
     */
    protected abstract Layer getLayer();

    /**
     * Final, so subclasses pick their render type only through getLayer.
     */
    @Override
    public final net.minecraft.class_3999 method_18122() {
        // The switch expression must cover every Layer, so a new constant without a case fails to
        // compile.
        return switch (getLayer()) {
            case OPAQUE -> net.minecraft.class_3999.field_17828;
            case TRANSLUCENT -> net.minecraft.class_3999.field_17829;
            case TERRAIN -> net.minecraft.class_3999.field_17827;
        };
    }
}
