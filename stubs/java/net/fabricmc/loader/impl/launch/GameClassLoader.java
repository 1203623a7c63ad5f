// Stand-in for the loaders' class loading: a child-first loader that runs every game and mod class through Mixin.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.w3c.", "org.xml.",
            "org.spongepowered.", "com.llamalad7.", "org.objectweb.", "com.google.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven.", "org.slf4j.", "org.lwjgl.", "org.joml.", "it.unimi.", "org.jspecify."};
    private static final String OWN = GameClassLoader.class.getPackageName() + ".";

    static {
        registerAsParallelCapable();
    }

    private IMixinTransformer transformer;
    private boolean started, starting;

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    static boolean parentFirst(String name) {
        if (name.startsWith(OWN)) return !name.startsWith(OWN + "GameHooks");
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentFirst(name)) return getParent().loadClass(name);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        startMixin();
        if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
        else if (!starting) throw new ClassNotFoundException(name + ": Mixin did not start");
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    // Fabric Loader's and Forge's part: Mixin and MixinExtras up, the mod's config added, then the phases run.
    private synchronized void startMixin() {
        if (started) return;
        started = starting = true; // Mixin's own start-up may load classes through here
        try {
            MixinService.loader = this;
            MixinBootstrap.init();
            com.llamalad7.mixinextras.MixinExtrasBootstrap.init();
            Mixins.addConfiguration(mixinConfig());
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin's phases could not be entered", e);
        } finally {
            starting = false;
        }
    }

    public static boolean forge() {
        return "forge".equals(System.getProperty("tactile.loader", "fabric"));
    }

    private static String mixinConfig() {
        if (forge()) return modsToml("mixins", "config");
        // Only the first entry of the mixins array is added in this stub, while Fabric Loader adds
        // every config that the array lists.
        JsonElement mixins = fabricModJson().getAsJsonObject().getAsJsonArray("mixins").get(0);
        return mixins.isJsonPrimitive() ? mixins.getAsString() : mixins.getAsJsonObject().get("config").getAsString();
    }

    public static JsonElement fabricModJson() {
        try (InputStream in = resource("fabric.mod.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("fabric.mod.json could not be read", e);
        }
    }

    // The first `key = "value"` under the first [[table]] of META-INF/mods.toml.
    public static String modsToml(String table, String key) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(resource("META-INF/mods.toml"), StandardCharsets.UTF_8))) {
            boolean inTable = false;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.startsWith("[")) inTable = line.equals("[[" + table + "]]");
                else if (inTable && line.startsWith(key) && line.substring(key.length()).strip().startsWith("=")) {
                    // The value must be a double-quoted string on one line, whereas Forge reads
                    // mods.toml as TOML, so a literal ('...') or multi-line string that Forge
                    // accepts is not read here.
                    String value = line.substring(line.indexOf('=') + 1).strip();
                    return value.substring(1, value.indexOf('"', 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("META-INF/mods.toml could not be read", e);
        }
        throw new IllegalStateException("META-INF/mods.toml has no " + key + " under [[" + table + "]]");
    }

    private static InputStream resource(String path) throws IOException {
        InputStream in = GameClassLoader.class.getClassLoader().getResourceAsStream(path);
        if (in == null) throw new IOException(path + " is not on the class path");
        return in;
    }
}
