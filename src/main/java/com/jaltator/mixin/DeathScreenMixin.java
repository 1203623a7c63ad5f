/*
 * The death screen is redrawn by MournfulDeathScreen whenever the death screen option is on. Init
 * records the opening time once and lays out the exit buttons; the background hook replaces
 * vanilla's background, vanilla's text is suppressed, and after vanilla's render-state pass the
 * foreground is drawn with cause of death, hardcore flag, buttons, mouse position and seconds
 * since opening. The option is read on every call, so switching it off restores vanilla from the
 * next call onward.
 */
package com.jaltator.mixin;

import com.jaltator.Tactile;
import com.jaltator.death.MournfulDeathScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the vanilla death screen's layout, background and text with
 * {@link MournfulDeathScreen} when the death screen option is on.
 */
@Mixin(DeathScreen.class)
public abstract class DeathScreenMixin extends Screen {
    @Shadow @Final private @Nullable Component causeOfDeath;
    @Shadow @Final private boolean hardcore;
    @Shadow @Final private LocalPlayer player;
    @Shadow @Final private List<Button> exitButtons;

    /**
     * -1 means not opened yet; later init calls, such as after a resize, keep the first value so
     * elapsed time keeps running.
     */
    @Unique
    private long tactile$openedAt = -1;

    protected DeathScreenMixin(final Component title) {
        super(title);
    }

    /**
     * Read live on each call rather than cached.
     */
    @Unique
    private static boolean tactile$on() {
        return Tactile.config.enabled && Tactile.config.screens.deathScreen;
    }

    /**
     * Milliseconds to seconds, e.g. 2500 ms after opening gives 2.5; before the start is recorded
     * it stays 0.
     */
    @Unique
    private float tactile$seconds() {
        return tactile$openedAt < 0 ? 0 : (Util.getMillis() - tactile$openedAt) / 1000f;
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void tactile$layout(final CallbackInfo ci) {
        if (!tactile$on()) {
            return;
        }
        if (tactile$openedAt < 0) {
            // The returned value is taken as the start time on the same clock as Util.getMillis.
            tactile$openedAt = MournfulDeathScreen.opened(minecraft, player);
        }
        // Runs on every init, since width and height can differ between calls.
        MournfulDeathScreen.layout(width, height, exitButtons);
    }

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void tactile$background(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY,
            final float partialTick, final CallbackInfo ci) {
        if (!tactile$on()) {
            return;
        }
        MournfulDeathScreen.background(graphics, width, height, tactile$seconds());
        // Cancelling skips vanilla's background entirely.
        ci.cancel();
    }

    @Inject(method = "visitText", at = @At("HEAD"), cancellable = true)
    private void tactile$noVanillaText(final CallbackInfo ci) {
        if (tactile$on()) {
            ci.cancel();
        }
    }

    /**
     * At TAIL the foreground is drawn over what vanilla has already put out, including its
     * buttons.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void tactile$foreground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY,
            final float partialTick, final CallbackInfo ci) {
        if (!tactile$on()) {
            return;
        }
        MournfulDeathScreen.foreground(graphics, font, width, height, player, causeOfDeath, hardcore,
                exitButtons, mouseX, mouseY, tactile$seconds());
    }

}
