// Stand-in for Minecraft's sound manager: knows the sound events, plays sounds through the engine and records each one.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundEvent;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Events are loaded one namespace at a time, from that namespace's sounds.json on its first
 * lookup. Unlike Minecraft's, this manager also records every sound handed to play and holds
 * delayed sounds in its own queue.
 */
public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");

    private final SoundEngine soundEngine = new SoundEngine();
    private final Map<Identifier, WeighedSoundEvents> registry = new HashMap<>();
    private final Set<String> loadedNamespaces = new HashSet<>();
    private final Map<SoundInstance, Integer> queued = new LinkedHashMap<>();
    private final List<SoundInstance> played = new ArrayList<>();
    private int tickCount;

    public void play(SoundInstance sound) {
        // Resolved once, here: the engine plays the sound picked. An event with no sound left lists only missing files.
        if (sound.getOrResolve(this) != null && sound.getSound() == null) {
            return;
        }
        played.add(sound);
        soundEngine.play(sound);
    }

    public void playDelayed(SoundInstance sound, int delay) {
        queued.put(sound, tickCount + delay);
    }

    public boolean isActive(SoundInstance sound) {
        return queued.containsKey(sound) || soundEngine.isActive(sound);
    }

    public void stop(SoundInstance sound) {
        queued.remove(sound);
        soundEngine.stop(sound);
    }

    public void tick(boolean paused) {
        // When paused nothing ticks, not even the freeing of ended channels, which Minecraft's
        // engine still does.
        if (paused) {
            return;
        }
        tickCount++;
        List<SoundInstance> due = new ArrayList<>();
        for (Iterator<Map.Entry<SoundInstance, Integer>> it = queued.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<SoundInstance, Integer> entry = it.next();
            if (entry.getValue() <= tickCount) {
                due.add(entry.getKey());
                it.remove();
            }
        }
        due.forEach(this::play);
        soundEngine.tick();
    }

    public void updateSource(Camera camera) {
        soundEngine.updateSource(camera);
    }

    public void destroy() {
        soundEngine.destroy();
    }

    // Every sound handed to play so far, in order (delayed ones once their delay ran out).
    public List<SoundInstance> played() {
        return played;
    }

    // The event with this id: from a sounds.json of its namespace. The game's own sound list is not here, so a
    // game event counts as listed, with one sound of its own name, streamed for music and music discs as there.
    public @Nullable WeighedSoundEvents getSoundEvent(Identifier id) {
        if (loadedNamespaces.add(id.getNamespace())) {
            load(id.getNamespace());
        }
        WeighedSoundEvents events = registry.get(id);
        if (events == null && id.getNamespace().equals(Identifier.DEFAULT_NAMESPACE)) {
            SoundEvent vanilla = SoundEvent.byLocation(id);
            if (vanilla != null) {
                events = new WeighedSoundEvents(id, null);
                events.addSound(new Sound(id, 1.0f, 1.0f, id.getPath().startsWith("music"), 16));
                registry.put(id, events);
            }
        }
        return events;
    }

    private void load(String namespace) {
        ResourceManager resources = Minecraft.getInstance().getResourceManager();
        // Only one sounds.json per namespace is read; Minecraft merges those of every pack unless
        // one sets replace.
        Optional<Resource> list = resources.getResource(Identifier.fromNamespaceAndPath(namespace, "sounds.json"));
        if (list.isEmpty()) {
            return;
        }
        try (InputStream in = list.get().open()) {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                JsonObject def = entry.getValue().getAsJsonObject();
                Identifier id = Identifier.fromNamespaceAndPath(namespace, entry.getKey());
                String subtitle = def.has("subtitle") ? def.get("subtitle").getAsString() : null;
                WeighedSoundEvents events = new WeighedSoundEvents(id, subtitle);
                if (def.has("sounds")) {
                    for (JsonElement element : def.getAsJsonArray("sounds")) {
                        Sound sound = sound(namespace, element);
                        Identifier file = sound.getLocation();
                        Identifier ogg = Identifier.fromNamespaceAndPath(file.getNamespace(), "sounds/" + file.getPath() + ".ogg");
                        if (resources.getResource(ogg).isEmpty()) {
                            LOGGER.warn("File {} does not exist, left out of sound event {}", file, id);
                        } else {
                            events.addSound(sound);
                        }
                    }
                }
                registry.put(id, events);
            }
        } catch (IOException e) {
            // A read error is thrown here, where Minecraft logs a bad sounds.json and goes on.
            throw new UncheckedIOException(e);
        }
    }

    private static Sound sound(String namespace, JsonElement element) {
        if (!element.isJsonObject()) {
            return new Sound(location(namespace, element.getAsString()), 1.0f, 1.0f, false, 16);
        }
        JsonObject o = element.getAsJsonObject();
        // The weight, type and preload keys are ignored here, though Minecraft reads them.
        return new Sound(location(namespace, o.get("name").getAsString()),
                o.has("volume") ? o.get("volume").getAsFloat() : 1.0f,
                o.has("pitch") ? o.get("pitch").getAsFloat() : 1.0f,
                o.has("stream") && o.get("stream").getAsBoolean(),
                o.has("attenuation_distance") ? o.get("attenuation_distance").getAsInt() : 16);
    }

    private static Identifier location(String namespace, String name) {
        return name.contains(":") ? Identifier.parse(name) : Identifier.fromNamespaceAndPath(namespace, name);
    }
}
