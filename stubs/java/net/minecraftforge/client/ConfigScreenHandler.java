// Stand-in for Forge's config screen hook: the factory that opens a mod's config screen from the mod list.
package net.minecraftforge.client;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {}

    public record ConfigScreenFactory(Function<Screen, Screen> screenFunction) {}
}
