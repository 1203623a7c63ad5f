/*
 * Each getter and setter pair names the same target field, so a caller cast to this interface can
 * read a walk value, change it and write it back.
 */
package com.jaltator.mixin;

/**
 * Read-write access to the walk animation state's previous speed, speed and position.
 */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.class_8080.class)
public interface WalkAnimationStateAccessor {
    @org.spongepowered.asm.mixin.gen.Accessor("field_42109")
    float tactile$speedOld();

    /**
     * Writes the field read by tactile$speedOld, so the next read returns the new value.
     */
    @org.spongepowered.asm.mixin.gen.Accessor("field_42109")
    void tactile$setSpeedOld(float v);

    @org.spongepowered.asm.mixin.gen.Accessor("field_42110")
    float tactile$speed();

    @org.spongepowered.asm.mixin.gen.Accessor("field_42110")
    void tactile$setSpeed(float v);

    @org.spongepowered.asm.mixin.gen.Accessor("field_42111")
    float tactile$position();

    @org.spongepowered.asm.mixin.gen.Accessor("field_42111")
    void tactile$setPosition(float v);
}
