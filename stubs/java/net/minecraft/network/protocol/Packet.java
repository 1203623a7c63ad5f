// Stand-in for Minecraft's network packet: a message handled by a listener on the other side.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
