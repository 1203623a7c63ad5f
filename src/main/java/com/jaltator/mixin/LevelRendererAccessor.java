package com.jaltator.mixin;

/** Exposes the map of jukebox positions to the song sound each one is playing. */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.class_761.class)
public interface LevelRendererAccessor {

    /**
     * This is the renderer's own map, so changes to it affect the renderer.
     */
    @org.spongepowered.asm.mixin.gen.Accessor("field_4119")
    java.util.Map<net.minecraft.class_2338, net.minecraft.class_1113> tactile$playingJukeboxSongs();
}
