// Stand-in for the loaders' side of the game: where the game stand-in hands over to Fabric's or Forge's mod handling.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class GameHooks {
    // Key mappings the mod registered, for the game's controls.
    public static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static final List<ResourceManagerReloadListener> forgeReloadListeners = new ArrayList<>();
    private static FMLJavaModLoadingContext forgeContext;

    private GameHooks() {}

    public static Path configDir() {
        Path dir = Path.of(System.getProperty("tactile.configDir", "run/config"));
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void startMods(Minecraft mc) {
        if (!GameClassLoader.forge()) {
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            return;
        }
        forgeContext = new FMLJavaModLoadingContext();
        try {
            // Only the mod of the first [[mods]] entry is made here, whereas Forge constructs the
            // @Mod class of each entry.
            modClass(GameClassLoader.modsToml("mods", "modId")).getConstructor(FMLJavaModLoadingContext.class).newInstance(forgeContext);
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("The @Mod class could not be constructed", e);
        }
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent(keyMappings));
        RegisterClientReloadListenersEvent.BUS.post(new RegisterClientReloadListenersEvent(forgeReloadListeners));
    }

    public static void endClientTick(Minecraft mc) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        // Forge's events are posted only in a game that Forge runs.
        if (GameClassLoader.forge()) TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }

    public static void reloadResources(ResourceManager manager) {
        ResourceLoader.get(PackType.CLIENT_RESOURCES).listeners.values().forEach(l -> l.onResourceManagerReload(manager));
        forgeReloadListeners.forEach(l -> l.onResourceManagerReload(manager));
    }

    public static Map<BlockState, BlockStateModel> bakeModels(Map<BlockState, BlockStateModel> baked) {
        Map<BlockState, BlockStateModel> models = new LinkedHashMap<>(baked);
        for (ModelLoadingPlugin plugin : ModelLoadingPlugin.PLUGINS) {
            // Each plugin gets its own event here, so phases order only that plugin's modifiers;
            // Fabric API gathers every plugin's modifiers into one event, so a wrap-phase modifier
            // there runs after all plugins' default-phase ones.
            Event<ModelModifier.AfterBakeBlock> afterBake = new Event<>(modifiers -> (model, context) -> {
                for (ModelModifier.AfterBakeBlock modifier : modifiers) model = modifier.modifyModelAfterBake(model, context);
                return model;
            });
            plugin.initialize(() -> afterBake);
            ModelModifier.AfterBakeBlock modifier = afterBake.invoker();
            models.replaceAll((state, model) -> modifier.modifyModelAfterBake(model, () -> state));
        }
        if (GameClassLoader.forge()) ModelEvent.ModifyBakingResult.BUS.post(new ModelEvent.ModifyBakingResult(new ModelEvent.ModifyBakingResult.Results(models)));
        return models;
    }

    // The mod's config screen as its mod list opens it, or null when the mod offers none.
    public static Screen configScreen(Screen parent) {
        if (GameClassLoader.forge()) {
            ConfigScreenHandler.ConfigScreenFactory factory = forgeContext.extensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
            return factory == null ? null : factory.screenFunction().apply(parent);
        }
        List<ModMenuApi> menus = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        return menus.isEmpty() ? null : menus.get(0).getModConfigScreenFactory().create(parent);
    }

    // Sodium's settings screen: each mod's Sodium config entry point fills a builder made for that mod.
    public static List<ModOptionsBuilder> sodiumOptions() {
        String modId = GameClassLoader.fabricModJson().getAsJsonObject().get("id").getAsString();
        List<ModOptionsBuilder> mods = new ArrayList<>();
        for (ConfigEntryPoint entry : FabricLoader.getInstance().getEntrypoints("sodium:config_api_user", ConfigEntryPoint.class)) {
            ConfigBuilder builder = new ConfigBuilder(modId);
            entry.registerConfigLate(builder);
            mods.addAll(builder.mods());
        }
        return mods;
    }

    // Forge finds the mod's class by its @Mod annotation among the classes beside META-INF/mods.toml.
    private static Class<?> modClass(String modId) throws IOException, ReflectiveOperationException {
        URI toml = URI.create(GameHooks.class.getClassLoader().getResource("META-INF/mods.toml").toString());
        if (toml.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(toml, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
                // opened by an earlier look
            }
        }
        try (Stream<Path> files = Files.walk(Path.of(toml).getParent().getParent())) {
            for (Iterator<Path> it = files.filter(f -> f.toString().endsWith(".class")).iterator(); it.hasNext(); ) {
                String name = modAnnotated(Files.readAllBytes(it.next()), modId);
                if (name != null) return Class.forName(name.replace('/', '.'), true, GameHooks.class.getClassLoader());
            }
        }
        throw new ClassNotFoundException("no class is annotated @Mod(\"" + modId + "\")");
    }

    private static String modAnnotated(byte[] bytes, String modId) {
        String[] found = new String[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.name = name;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if (key.equals("value") && modId.equals(value)) found[0] = name;
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[0];
    }
}
