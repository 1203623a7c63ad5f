// Stand-in for Minecraft's material: a texture on an atlas, and its baked form holding the sprite.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

public record Material(Identifier atlas, Identifier texture) {
    public record Baked(TextureAtlasSprite sprite) {
    }
}
