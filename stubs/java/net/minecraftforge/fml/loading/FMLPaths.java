// Stand-in for Forge's game folders: the config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.GameHooks;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return GameHooks.configDir();
    }
}
