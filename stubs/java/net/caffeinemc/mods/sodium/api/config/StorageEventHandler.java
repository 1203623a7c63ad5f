// Stand-in for Sodium's storage handler: told after an option's new value has been applied, so the mod can save.
package net.caffeinemc.mods.sodium.api.config;

@FunctionalInterface
public interface StorageEventHandler {
    void afterSave();
}
