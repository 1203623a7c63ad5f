// Stand-in for Minecraft's death screen: the cause of death, the score, and the respawn and title-screen buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class DeathScreen extends Screen {
    private final @Nullable Component causeOfDeath;
    private final boolean hardcore;
    private final LocalPlayer player;
    private final List<Button> exitButtons = new ArrayList<>();
    private int delayTicker;

    public DeathScreen(@Nullable Component causeOfDeath, boolean hardcore, LocalPlayer player) {
        super(Component.translatable(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
        this.hardcore = hardcore;
        this.player = player;
    }

    @Override
    protected void init() {
        exitButtons.clear();
        // The label is always respawn in this stub, whereas Minecraft shows a spectate label
        // instead on a hardcore death.
        exitButtons.add(addRenderableWidget(Button.builder(Component.translatable("deathScreen.respawn"), b -> minecraft.respawn())
                .bounds(width / 2 - 100, height / 4 + 72, 200, 20).build()));
        // This always asks for confirmation, whereas Minecraft leaves straight for the title
        // screen on a hardcore death.
        exitButtons.add(addRenderableWidget(Button.builder(Component.translatable("deathScreen.titleScreen"),
                        b -> minecraft.gui.setScreen(new TitleConfirmScreen(this)))
                .bounds(width / 2 - 100, height / 4 + 96, 200, 20).build()));
        // The buttons wake up a second after death, so a held click does not skip the screen.
        exitButtons.forEach(b -> b.active = delayTicker >= 20);
    }

    @Override
    public void tick() {
        if (++delayTicker == 20) {
            exitButtons.forEach(b -> b.active = true);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        visitText(graphics);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // This stub draws a flat fill, whereas Minecraft draws a dark red gradient.
        graphics.fill(0, 0, width, height, 0x60500000);
    }

    /** The screen's words: the title doubled in size, the cause and the score. */
    private void visitText(GuiGraphicsExtractor graphics) {
        graphics.pose().pushMatrix();
        graphics.pose().scale(2.0f, 2.0f);
        graphics.centeredText(font, title, width / 2 / 2, 30, 0xFFFFFFFF);
        graphics.pose().popMatrix();
        if (causeOfDeath != null) {
            graphics.centeredText(font, causeOfDeath, width / 2, 85, 0xFFFFFFFF);
        }
        graphics.centeredText(font, Component.translatable("deathScreen.score.value", player.getScore()), width / 2, 100, 0xFFFFFFFF);
    }

    /** Asks whether to leave the world for the title screen; cancelling goes back to the death screen. */
    public static class TitleConfirmScreen extends Screen {
        private final DeathScreen parent;

        public TitleConfirmScreen(DeathScreen parent) {
            super(Component.translatable("deathScreen.quit.confirm"));
            this.parent = parent;
        }

        @Override
        protected void init() {
            addRenderableWidget(Button.builder(Component.translatable("deathScreen.titleScreen"), b -> minecraft.disconnect())
                    .bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
            addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                    .bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
        }

        @Override
        public void onClose() {
            minecraft.gui.setScreen(parent);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
            graphics.centeredText(font, title, width / 2, 70, 0xFFFFFFFF);
        }
    }
}
