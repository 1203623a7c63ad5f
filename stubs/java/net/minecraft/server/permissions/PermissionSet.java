// Stand-in for Minecraft's permission set: the permissions a player holds.
package net.minecraft.server.permissions;

import java.util.Set;

public interface PermissionSet {
    PermissionSet NONE = permission -> false;

    boolean hasPermission(Permission permission);

    static PermissionSet of(Permission... permissions) {
        Set<Permission> held = Set.of(permissions);
        return held::contains;
    }
}
