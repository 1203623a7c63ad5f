// Stand-in for Minecraft's reloadable resource manager: the client's resource manager, which tells its listeners on each reload.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.List;

public class ReloadableResourceManager extends ResourceManager {
    private final List<ResourceManagerReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(ResourceManagerReloadListener listener) {
        listeners.add(listener);
    }

    /** Tells every registered listener, in the order they were registered, that the resources were loaded again. */
    public void reload() {
        for (ResourceManagerReloadListener listener : List.copyOf(listeners)) {
            listener.onResourceManagerReload(this);
        }
    }
}
