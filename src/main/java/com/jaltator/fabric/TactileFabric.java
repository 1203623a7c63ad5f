/*
 * Wires the mod into the Fabric client. It loads the config from Fabric's config directory, then
 * registers the menu key, a hook that runs at the end of every client tick, a client resource
 * reload listener, and a baked-model modifier that wraps the block models chosen by
 * `GrassBending.bendable`.
 */
package com.jaltator.fabric;

import com.jaltator.Tactile;
import com.jaltator.grass.GrassBending;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;

public final class TactileFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Runs before any hook is registered, so the tick, reload and model callbacks only run
        // after this setup.
        Tactile.init(FabricLoader.getInstance().getConfigDir());

        KeyMappingHelper.registerKeyMapping(Tactile.createMenuKey());

        ClientTickEvents.END_CLIENT_TICK.register(Tactile::clientTick);

        ResourceLoader.get(PackType.CLIENT_RESOURCES).registerReloadListener(
                Identifier.fromNamespaceAndPath("tactile", "reload"),
                (ResourceManagerReloadListener) manager -> Tactile.reload());

        // Wraps after baking, in the wrap phase. States that `bendable` rejects keep their baked
        // model unchanged.
        ModelLoadingPlugin.register(plugin -> plugin.modifyBlockModelAfterBake().register(ModelModifier.WRAP_PHASE,
                (ModelModifier.AfterBakeBlock) (model, context) ->
                GrassBending.bendable(context.state()) ? new BendableModel(model) : model
        ));
    }
}
