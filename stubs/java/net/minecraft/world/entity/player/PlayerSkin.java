// Stand-in for Minecraft's player skin: the texture a player is drawn with, and whether its arms are slim.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Identifier texture, boolean slim) {
    /** The built-in skin a player gets without one of their own: wide or slim, by the account id. */
    public static PlayerSkin defaultFor(UUID id) {
        boolean slim = (id.hashCode() & 1) == 1;
        return new PlayerSkin(Identifier.withDefaultNamespace(slim ? "entity/player/slim/alex" : "entity/player/wide/steve"), slim);
    }
}
