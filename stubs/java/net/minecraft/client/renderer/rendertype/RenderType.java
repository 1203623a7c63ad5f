// Stand-in for Minecraft's render type: a named way of drawing, with its texture and blending.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class RenderType {
    private final String name;
    private final @Nullable Identifier texture;
    private final boolean blending;

    RenderType(String name, @Nullable Identifier texture, boolean blending) {
        this.name = name;
        this.texture = texture;
        this.blending = blending;
    }

    public String name() {
        return name;
    }

    public @Nullable Identifier texture() {
        return texture;
    }

    public boolean hasBlending() {
        return blending;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
