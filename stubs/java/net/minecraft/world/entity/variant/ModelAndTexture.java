// Stand-in for Minecraft's model-and-texture pair of an entity variant.
package net.minecraft.world.entity.variant;

import net.minecraft.resources.Identifier;

public record ModelAndTexture<T>(T model, Identifier texture) {
}
