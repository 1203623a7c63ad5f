// Stand-in for Fabric API's model loading plugin: a mod's hook into model baking, run on each bake.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ModelLoadingPlugin {
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    void initialize(Context pluginContext);

    static void register(ModelLoadingPlugin plugin) {
        PLUGINS.add(plugin);
    }

    interface Context {
        Event<ModelModifier.AfterBakeBlock> modifyBlockModelAfterBake();
    }
}
