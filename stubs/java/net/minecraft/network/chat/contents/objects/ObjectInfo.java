// Stand-in for Minecraft's object component info: the picture an object component shows.
package net.minecraft.network.chat.contents.objects;

public interface ObjectInfo {
    /** What stands in the plain text for the picture. */
    String description();
}
