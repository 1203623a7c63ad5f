/*
 * Accessor interface: casting a ClientLevel to it returns the private levelEventHandler field
 * without reflection.
 */
package com.jaltator.mixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelEventHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reaches {@link ClientLevel}'s level-event handler.
 */
@Mixin(ClientLevel.class)
public interface ClientLevelAccessor {
    @Accessor("levelEventHandler")
    LevelEventHandler tactile$levelEventHandler();
}
