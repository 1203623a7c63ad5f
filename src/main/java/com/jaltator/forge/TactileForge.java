/*
 * Serves as the Forge client entry point. It loads the config from the Forge config directory,
 * then hooks the mod into the game through event-bus listeners for key mappings, client ticks,
 * resource reloads and model baking. It also registers a config screen. Tactile.init runs before
 * any listener is registered.
 */
package com.jaltator.forge;

import com.jaltator.Tactile;
import com.jaltator.TactileScreen;
import com.jaltator.grass.GrassBending;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Forge entry point. The config is read from {@link FMLPaths#CONFIGDIR} at construction.
 */
@Mod("tactile")
public final class TactileForge {
    public TactileForge(final FMLJavaModLoadingContext context) {
        Tactile.init(FMLPaths.CONFIGDIR.get());

        // The menu key is created when Forge asks for key mappings to be registered.
        RegisterKeyMappingsEvent.BUS.addListener(event -> event.register(Tactile.createMenuKey()));

        // Runs after every client tick and passes in the current client instance.
        TickEvent.ClientTickEvent.Post.BUS.addListener(event ->
                Tactile.clientTick(Minecraft.getInstance()));

        // The cast makes the lambda a ResourceManagerReloadListener, so every resource reload
        // calls Tactile.reload.
        RegisterClientReloadListenersEvent.BUS.addListener(event ->
                event.registerReloadListener((ResourceManagerReloadListener) manager ->
                        Tactile.reload()));

        // After each bake, every state that GrassBending.bendable accepts has its model wrapped in
        // a BendableModel, while all other entries keep their baked model.
        ModelEvent.ModifyBakingResult.BUS.addListener(event ->
                event.getResults().blockStateModels().replaceAll((state, model) ->
                        GrassBending.bendable(state) ? new BendableModel(model) : model));

        // Supplies the factory that builds a TactileScreen when the mod's config screen is
        // requested.
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(TactileScreen::new));
    }
}
