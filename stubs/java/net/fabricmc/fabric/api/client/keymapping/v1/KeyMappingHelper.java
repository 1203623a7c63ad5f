// Stand-in for Fabric API's key mapping registration: adds a mod's key to the game's controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.fabricmc.loader.impl.launch.GameHooks;
import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        GameHooks.keyMappings.add(key);
        return key;
    }
}
