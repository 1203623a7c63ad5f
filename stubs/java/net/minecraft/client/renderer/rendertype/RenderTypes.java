// Stand-in for Minecraft's render type catalogue: one shared render type per kind and texture.
package net.minecraft.client.renderer.rendertype;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public final class RenderTypes {
    private static final Map<String, RenderType> TYPES = new HashMap<>();

    private RenderTypes() {
    }

    private static synchronized RenderType of(String name, @Nullable Identifier texture, boolean blending) {
        return TYPES.computeIfAbsent(name + "|" + texture, k -> new RenderType(name, texture, blending));
    }

    public static RenderType debugQuads() {
        return of("debug_quads", null, true);
    }

    public static RenderType entityShadow(Identifier texture) {
        return of("entity_shadow", texture, true);
    }

    public static RenderType entityCutout(Identifier texture) {
        return of("entity_cutout", texture, false);
    }

    public static RenderType itemCutout(Identifier texture) {
        return of("item_cutout", texture, false);
    }

    public static RenderType itemCutoutGlint(Identifier texture) {
        return of("item_cutout_glint", texture, false);
    }

    public static RenderType itemCutoutGlintSpecial(Identifier texture) {
        return of("item_cutout_glint_special", texture, false);
    }

    public static RenderType itemTranslucent(Identifier texture) {
        return of("item_translucent", texture, true);
    }

    public static RenderType itemTranslucentGlint(Identifier texture) {
        return of("item_translucent_glint", texture, true);
    }

    public static RenderType itemTranslucentGlintSpecial(Identifier texture) {
        return of("item_translucent_glint_special", texture, true);
    }

    public static RenderType lines() {
        return of("lines", null, true);
    }
}
