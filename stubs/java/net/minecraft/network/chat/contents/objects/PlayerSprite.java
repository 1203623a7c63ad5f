// Stand-in for Minecraft's player sprite object: a player's face shown inside text.
package net.minecraft.network.chat.contents.objects;

import net.minecraft.world.item.component.ResolvableProfile;

public record PlayerSprite(ResolvableProfile player, boolean hat) implements ObjectInfo {
    @Override
    public String description() {
        return "[head]";
    }
}
