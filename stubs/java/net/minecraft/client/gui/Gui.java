// Stand-in for Minecraft's GUI root: the HUD, the open screen and overlay, and the keyboard and mouse input that reach them.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public class Gui {
    public final Hud hud;
    private final Minecraft minecraft;
    private Screen screen;
    private Overlay overlay;
    // A 854x480 window at GUI scale 2.
    private int width = 427;
    private int height = 240;
    private double mouseX;
    private double mouseY;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
    }

    public Screen screen() {
        return screen;
    }

    public Overlay overlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Setting no screen just closes the current one here, while the game's own setScreen puts up
     * the title screen when there is no level and the death screen when the player is dead.
     */
    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null) {
            old.removed();
        }
        if (next != null && screen == next) {
            next.init(minecraft, width, height);
        }
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (screen != null) {
            screen.resize(width, height);
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        hud.extractRenderState(graphics, deltaTracker);
        if (screen != null) {
            screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, deltaTracker.getGameTimeDeltaPartialTick(false));
        }
        if (overlay != null) {
            overlay.extractRenderState(graphics, (int) mouseX, (int) mouseY, deltaTracker.getGameTimeDeltaPartialTick(false));
        }
    }

    public void keyPress(int key) {
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key, 0, 0));
        } else {
            KeyMapping.set(key, true);
        }
    }

    public void keyRelease(int key) {
        KeyMapping.set(key, false);
        if (screen != null) {
            screen.keyReleased(new KeyEvent(key, 0, 0));
        }
    }

    public void type(String text) {
        text.codePoints().forEach(cp -> {
            if (screen != null) {
                screen.charTyped(new CharacterEvent(cp, 0));
            }
        });
    }

    public void mouseMove(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    public void mouseClick(double x, double y, int button) {
        mouseMove(x, y);
        if (screen != null) {
            screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
        } else {
            // Press and release happen in one call, so isDown is false afterwards and only the
            // queued click remains; the game gets them as separate events.
            KeyMapping.setMouse(button, true);
            KeyMapping.setMouse(button, false);
        }
    }

    public void mouseScroll(double x, double y, double amount) {
        mouseMove(x, y);
        if (screen != null) {
            screen.mouseScrolled(x, y, 0, amount);
        }
    }
}
