// Stand-in for Fabric Loader's client entrypoint interface, run by the stand-in client at start.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
