// Stand-in for Forge's mod loading context: what a mod hands back to Forge while it is constructed.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class FMLJavaModLoadingContext {
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public <T> void registerExtensionPoint(Class<T> type, Supplier<T> extension) {
        extensionPoints.put(type, extension);
    }

    public <T> T extensionPoint(Class<T> type) {
        Supplier<?> extension = extensionPoints.get(type);
        return extension == null ? null : type.cast(extension.get());
    }
}
