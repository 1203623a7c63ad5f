// Stand-in for Minecraft's resource manager: finds assets/<namespace>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;

public class ResourceManager {
    private final ClassLoader loader;
    private final PackType type;

    public ResourceManager() {
        this(ResourceManager.class.getClassLoader(), PackType.CLIENT_RESOURCES);
    }

    public ResourceManager(ClassLoader loader, PackType type) {
        this.loader = loader;
        this.type = type;
    }

    /**
     * Only the class path is searched here, not the loaded resource packs Minecraft looks through.
     */
    public Optional<Resource> getResource(Identifier id) {
        URL url = loader.getResource(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
