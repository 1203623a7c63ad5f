// Stand-in for Fabric Loader: the config folder and the entry points that fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.launch.GameClassLoader;
import net.fabricmc.loader.impl.launch.GameHooks;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, List<Object>> entrypoints = new HashMap<>();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return GameHooks.configDir();
    }

    // Each entry point class named under the key, made once and handed out as the given type.
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<Object> made = entrypoints.computeIfAbsent(key, k -> {
            List<Object> list = new ArrayList<>();
            JsonElement named = GameClassLoader.fabricModJson().getAsJsonObject().getAsJsonObject("entrypoints").get(k);
            if (named != null) {
                for (JsonElement entry : named.getAsJsonArray()) {
                    // For object entries only "value" is used here: the adapter is ignored and a
                    // Class::member reference is not split, unlike Fabric Loader, which honours
                    // both.
                    String name = entry.isJsonPrimitive() ? entry.getAsString() : entry.getAsJsonObject().get("value").getAsString();
                    try {
                        list.add(Class.forName(name, true, FabricLoader.class.getClassLoader()).getConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Entry point " + name + " (" + k + ") could not be made", e);
                    }
                }
            }
            return list;
        });
        return made.stream().map(type::cast).toList();
    }
}
