// Stand-in for Minecraft's resource: one file found by the resource manager, opened as a stream.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class Resource {
    private final URL location;

    public Resource(URL location) {
        this.location = location;
    }

    public InputStream open() throws IOException {
        return location.openStream();
    }

    @Override
    public String toString() {
        return "Resource[" + location + "]";
    }
}
