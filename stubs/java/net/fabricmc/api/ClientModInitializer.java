// Stand-in for Fabric Loader's client entry point: the mod's start-up on the client.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
