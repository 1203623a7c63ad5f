// Stand-in for Minecraft's permission: one thing a command source may be allowed to do.
package net.minecraft.server.permissions;

public record Permission(String name) {
}
