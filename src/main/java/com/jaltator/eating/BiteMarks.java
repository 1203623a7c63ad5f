/*
 * Draws a held item that is being eaten or drunk in a partly used state by swapping the quads of
 * its render layer for quads built from an edited copy of its sprite. apply runs per render state
 * and checks config, display context, hand and item, then turns use progress into a stage. For
 * food that stage selects bitten pixels; for drinks, drink either clears the top of the liquid
 * sprite or blends toward the leftover item's image. Each edited image is registered as a dynamic
 * texture and turned into front, back and per-pixel side quads. Results are cached in BITTEN, and
 * the texture ids are kept in REGISTERED so that clear can release both together.
 */
package com.jaltator.eating;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.math.Quadrant;
import com.jaltator.Tactile;
import com.jaltator.mixin.ItemStackRenderStateAccessor;
import com.jaltator.mixin.LayerRenderStateAccessor;
import com.jaltator.mixin.SpriteContentsAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.FaceBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.ItemQuads;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * Shows an item in use in a hand being eaten or drunk: food loses bites, and drinks lower their
 * liquid or turn toward their leftover. Bitten pixels are made transparent.
 *
 * <p>Works on whatever flat item model was baked; an item it cannot read is left alone.
 */
public final class BiteMarks {
    private BiteMarks() {
    }

    /**
     * Use progress is split into BITES + 1 (or SIPS + 1) equal parts; the first part shows the
     * item whole, and each later part adds one stage.
     */
    private static final int BITES = 3;
    private static final int SIPS = 3;

    /**
     * Returns every vector and material unchanged, so FaceBakery.bakeQuad keeps exactly the values
     * it is given.
     */
    private static final ModelBaker.Interner PLAIN = new ModelBaker.Interner() {
        @Override
        public Vector3fc vector(Vector3fc v) {
            return v;
        }

        @Override
        public BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo m) {
            return m;
        }
    };

    /**
     * Holds both bitten food and lowered drinks; drink keys start with "drink|". A null value
     * records a failed or unsupported build, which is why lookups use containsKey: the build is
     * not retried on every frame.
     */
    private static final Map<String, ItemQuads> BITTEN = new HashMap<>();
    /**
     * Every texture id registered by textured, so that clear can release them.
     */
    private static final List<Identifier> REGISTERED = new ArrayList<>();

    public static void apply(ItemStackRenderState renderState, ItemStack stack, ItemDisplayContext type,
                             @Nullable ItemOwner owner, @Nullable Level level) {
        if (!Tactile.config.enabled || stack.isEmpty()) {
            return;
        }
        boolean firstPerson = type == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
            || type == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        boolean thirdPerson = type == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
            || type == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        if (!firstPerson && !thirdPerson) {
            return;
        }
        if (!(owner instanceof LivingEntity entity) || !entity.isUsingItem()) {
            return;
        }
        // Only the hand that is actually using the item is changed.
        boolean rightContext = type == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
            || type == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        // True when the used hand is on the right side of the body: the main hand with a right
        // main arm, or the off hand with a left main arm. For a left-handed entity using its off
        // hand, false == false gives true.
        boolean usingRightHand = (entity.getUsedItemHand() == InteractionHand.MAIN_HAND)
            == (entity.getMainArm() == HumanoidArm.RIGHT);
        if (rightContext != usingRightHand) {
            return;
        }
        ItemStack using = entity.getUseItem();
        // The rendered stack counts as the one in use if it is the same object, or has the same
        // item and components.
        if (using != stack && !ItemStack.isSameItemSameComponents(using, stack)) {
            return;
        }

        if (stack.getUseAnimation() == ItemUseAnimation.DRINK) {
            if (Tactile.config.eating.drinkLevels) {
                drink(renderState, stack, type, entity, level);
            }
            return;
        }

        if (!Tactile.config.eating.biteMarks) {
            return;
        }
        // Bite marks are for eaten items only.
        if (stack.getUseAnimation() != ItemUseAnimation.EAT) {
            return;
        }
        // Food that leaves a leftover (such as a stew's bowl) is not bitten.
        if (stack.has(DataComponents.USE_REMAINDER)) {
            return;
        }

        int duration = stack.getUseDuration(entity);
        if (duration <= 0) {
            return;
        }
        // Example: duration 32 and 20 ticks left give progress 0.375, and 0.375 * 4 = 1.5
        // truncates to 1 bite. With 32 ticks left there are 0 bites and nothing changes; with 0
        // left, 4 is capped at 3.
        float progress = 1.0F - entity.getUseItemRemainingTicks() / (float) duration;
        int bites = Math.min(BITES, (int) (progress * (BITES + 1)));
        if (bites <= 0) {
            return;
        }
        ItemStackRenderStateAccessor access = (ItemStackRenderStateAccessor) renderState;
        // Only a single layer drawn from baked quads is edited; multi-layer models and special
        // renderers are left as they are.
        if (access.tactile$activeLayerCount() != 1) {
            return;
        }
        ItemStackRenderState.LayerRenderState layer = access.tactile$layers()[0];
        LayerRenderStateAccessor layerInternals = (LayerRenderStateAccessor) layer;
        if (layerInternals.tactile$specialRenderer() != null) {
            return;
        }
        BakedQuad front = flatFront(layerInternals.tactile$quads());
        if (front == null) {
            return;
        }

        TextureAtlasSprite sprite = front.materialInfo().sprite();
        // Same atlas, sprite and bite count give the same quads, so different stacks that share a
        // sprite reuse one texture.
        String key = sprite.atlasLocation() + "|" + sprite.contents().name() + "|" + bites;
        ItemQuads bitten;
        if (BITTEN.containsKey(key)) {
            bitten = BITTEN.get(key);
        } else {
            try {
                bitten = build(sprite, front.materialInfo(), bites);
            } catch (RuntimeException e) {
                Tactile.LOGGER.warn("Bite marks: could not bite {}", sprite.contents().name(), e);
                bitten = null;
            }
            BITTEN.put(key, bitten);
        }
        if (bitten != null) {
            layer.setQuads(bitten);
        }
    }

    /**
     * Releases every texture this class registered and empties the cache, whose entries refer to
     * those textures. The next apply rebuilds and registers the textures again.
     */
    public static void clear() {
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        for (Identifier id : REGISTERED) {
            textures.release(id);
        }
        REGISTERED.clear();
        BITTEN.clear();
    }

    /**
     * The south-facing quad that spans the whole icon, or null when there is none or when any quad
     * leaves the thin slab of a flat item model.
     */
    private static @Nullable BakedQuad flatFront(ItemQuads quads) {
        // The z bounds are the 7.5 to 8.5 slab of a 16-unit model in block units (0.46875 to
        // 0.53125), widened by 0.001. When several quads qualify, the last one wins.
        BakedQuad front = null;
        for (BakedQuad quad : quads.all()) {
            for (int v = 0; v < 4; v++) {
                float z = quad.position(v).z();
                if (z < 0.46775F || z > 0.53225F) {
                    return null;
                }
            }
            if (quad.direction() == Direction.SOUTH && spansIcon(quad)) {
                front = quad;
            }
        }
        return front;
    }

    private static boolean spansIcon(BakedQuad quad) {
        float minX = 1.0F, maxX = 0.0F, minY = 1.0F, maxY = 0.0F;
        for (int v = 0; v < 4; v++) {
            minX = Math.min(minX, quad.position(v).x());
            maxX = Math.max(maxX, quad.position(v).x());
            minY = Math.min(minY, quad.position(v).y());
            maxY = Math.max(maxY, quad.position(v).y());
        }
        // The quad must reach both edges of the 0 to 1 square on each axis, within 0.001.
        return minX < 0.001F && minY < 0.001F && maxX > 0.999F && maxY > 0.999F;
    }

    /**
     * Returns null when the sprite image can't be read. The bitten and rim masks come from
     * BiteShape, and both are indexed y * w + x like pixels.
     */
    private static @Nullable ItemQuads build(TextureAtlasSprite sprite, BakedQuad.MaterialInfo material, int bites) {
        SpriteContents contents = sprite.contents();
        int w = contents.width();
        int h = contents.height();
        int[] pixels = pixels(contents);
        if (pixels == null) {
            return null;
        }
        boolean[] bitten = BiteShape.bitten(pixels, w, h, bites);
        boolean[] rim = BiteShape.rim(pixels, bitten, w, h);

        NativeImage image = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // Bitten pixels become fully transparent (0), rim pixels are replaced by
                // BiteShape.inside of their colour, and all other pixels are copied.
                image.setPixel(x, y, bitten[i] ? 0 : (rim[i] ? BiteShape.inside(pixels[i]) : pixels[i]));
            }
        }
        return ItemQuads.split(textured(image, "bites", contents, bites, sprite, material));
    }

    /**
     * Registers image as a texture and returns a flat slab for it: a front and back face over the
     * whole icon, plus a side face on every edge where an opaque pixel meets a clear one.
     */
    private static List<BakedQuad> textured(NativeImage image, String kind, SpriteContents contents, int step,
                                            TextureAtlasSprite sprite, BakedQuad.MaterialInfo material) {
        int w = image.getWidth();
        int h = image.getHeight();
        // The path is lowercased, and any character outside a-z, 0-9, '/', '.', '_' and '-'
        // becomes '_', so the id below is valid. For example "Item/My Food" becomes
        // "item/my_food", giving the path bites/<namespace>/item/my_food/<step>.
        String name = contents.name().getNamespace() + "/"
            + contents.name().getPath().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
        Identifier textureId = Identifier.fromNamespaceAndPath("tactile", kind + "/" + name + "/" + step);
        Minecraft.getInstance().getTextureManager().register(textureId,
            new DynamicTexture(() -> "Tactile " + kind + " " + name, image));
        REGISTERED.add(textureId);

        // Blending layers get translucent render types and others get cutout, so the new texture
        // sorts and blends like the original.
        boolean translucent = material.itemRenderType().hasBlending();
        // Keeps the original sprite, layer, tint, shading and light emission, but points every
        // render type at the new texture.
        BakedQuad.MaterialInfo own = new BakedQuad.MaterialInfo(material.sprite(), material.layer(),
            translucent ? RenderTypes.itemTranslucent(textureId) : RenderTypes.itemCutout(textureId),
            translucent ? RenderTypes.itemTranslucentGlint(textureId) : RenderTypes.itemCutoutGlint(textureId),
            translucent ? RenderTypes.itemTranslucentGlintSpecial(textureId) : RenderTypes.itemCutoutGlintSpecial(textureId),
            material.tintIndex(), material.shadeDirectionOverride(), material.lightEmission());
        List<BakedQuad> quads = new ArrayList<>();
        // Model units run 0 to 16, so this slab matches the z range that flatFront accepts.
        Vector3f min = new Vector3f(0.0F, 0.0F, 7.5F);
        Vector3f max = new Vector3f(16.0F, 16.0F, 8.5F);
        quads.add(bake(min, max, new CuboidFace.UVs(0.0F, 0.0F, 16.0F, 16.0F), Direction.SOUTH, material, own, sprite));
        // The back face runs U from 16 to 0, so seen from behind it shows the image mirrored, as
        // the back of a flat item should.
        quads.add(bake(min, max, new CuboidFace.UVs(16.0F, 0.0F, 0.0F, 16.0F), Direction.NORTH, material, own, sprite));

        // Model units per pixel; a 16 by 16 sprite gives 1.0 and a 32 by 32 sprite gives 0.5.
        float xs = 16.0F / w;
        float ys = 16.0F / h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Transparent pixels get no geometry. Outside the image counts as clear, so opaque
                // pixels on the border always get an outer side.
                if (clear(image, x, y, w, h)) {
                    continue;
                }
                // Image row y - 1 is drawn above row y, because side flips y into model space.
                if (clear(image, x, y - 1, w, h)) {
                    quads.add(side(x, y, Direction.UP, xs, ys, material, own, sprite));
                }
                if (clear(image, x, y + 1, w, h)) {
                    quads.add(side(x, y, Direction.DOWN, xs, ys, material, own, sprite));
                }
                if (clear(image, x - 1, y, w, h)) {
                    quads.add(side(x, y, Direction.EAST, xs, ys, material, own, sprite));
                }
                if (clear(image, x + 1, y, w, h)) {
                    quads.add(side(x, y, Direction.WEST, xs, ys, material, own, sprite));
                }
            }
        }
        return quads;
    }

    /**
     * Reads the sprite's stored image row by row into y * w + x order; alpha is taken from the top
     * 8 bits. If the source is larger than the sprite, only its top-left w by h region is read; if
     * it is missing or smaller, the result is null.
     */
    private static int @Nullable [] pixels(SpriteContents contents) {
        int w = contents.width();
        int h = contents.height();
        NativeImage source = ((SpriteContentsAccessor) contents).tactile$originalImage();
        if (source == null || source.getWidth() < w || source.getHeight() < h) {
            return null;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = source.getPixel(x, y);
            }
        }
        return pixels;
    }

    private static void drink(ItemStackRenderState renderState, ItemStack stack, ItemDisplayContext type,
                              LivingEntity entity, @Nullable Level level) {
        int duration = stack.getUseDuration(entity);
        if (duration <= 0) {
            return;
        }
        float progress = 1.0F - entity.getUseItemRemainingTicks() / (float) duration;
        // Same staging as bites; for example, 75% progress gives (int) 3.0 = 3 sips, the last
        // stage.
        int sips = Math.min(SIPS, (int) (progress * (SIPS + 1)));
        if (sips <= 0) {
            return;
        }
        ItemStackRenderStateAccessor access = (ItemStackRenderStateAccessor) renderState;
        if (access.tactile$activeLayerCount() != 1) {
            return;
        }
        ItemStackRenderState.LayerRenderState layer = access.tactile$layers()[0];
        LayerRenderStateAccessor layerInternals = (LayerRenderStateAccessor) layer;
        if (layerInternals.tactile$specialRenderer() != null) {
            return;
        }
        ItemQuads quads = layerInternals.tactile$quads();
        Map<TextureAtlasSprite, BakedQuad> fronts = fronts(quads);
        if (fronts == null || fronts.isEmpty()) {
            return;
        }
        // With several fronts the first is taken as the liquid and lowered; a single front is
        // turned toward the look of its leftover instead.
        BakedQuad liquid = fronts.size() > 1 ? fronts.values().iterator().next() : null;

        StringBuilder names = new StringBuilder();
        for (BakedQuad front : fronts.values()) {
            names.append(front.materialInfo().sprite().contents().name()).append('|');
        }
        UseRemainder remainder = stack.get(DataComponents.USE_REMAINDER);
        // The key lists each front sprite name followed by '|', then the sip count. The leftover
        // item's name is added only when there is a single front, since only then does the result
        // depend on it.
        String key = "drink|" + names + sips
            + (liquid == null && remainder != null ? "|" + remainder.convertInto().item().getRegisteredName() : "");
        ItemQuads drunk;
        if (BITTEN.containsKey(key)) {
            drunk = BITTEN.get(key);
        } else {
            try {
                if (liquid != null) {
                    drunk = lowered(quads, liquid, sips);
                } else if (fronts.size() == 1 && remainder != null) {
                    drunk = emptied(fronts.values().iterator().next(), remainder.convertInto().create(),
                        type, level, sips);
                } else {
                    // A single front with no leftover, so there is nothing to change; null is
                    // cached.
                    drunk = null;
                }
            } catch (RuntimeException e) {
                Tactile.LOGGER.warn("Drink levels: could not lower {}", names, e);
                drunk = null;
            }
            BITTEN.put(key, drunk);
        }
        if (drunk != null) {
            layer.setQuads(drunk);
        }
    }

    /**
     * The south-facing quads spanning the whole icon, keyed by their sprite in model order, on the
     * same terms as flatFront, or null when any quad leaves the thin slab of a flat item model.
     */
    private static @Nullable Map<TextureAtlasSprite, BakedQuad> fronts(ItemQuads quads) {
        // A LinkedHashMap with putIfAbsent keeps the first qualifying quad for each sprite in
        // model order. That order decides which sprite drink treats as the liquid.
        Map<TextureAtlasSprite, BakedQuad> fronts = new LinkedHashMap<>();
        for (BakedQuad quad : quads.all()) {
            for (int v = 0; v < 4; v++) {
                float z = quad.position(v).z();
                if (z < 0.46775F || z > 0.53225F) {
                    return null;
                }
            }
            if (quad.direction() == Direction.SOUTH && spansIcon(quad)) {
                fronts.putIfAbsent(quad.materialInfo().sprite(), quad);
            }
        }
        return fronts;
    }

    /**
     * The first row kept after sips stages, across rows top to bottom inclusive. Example: top 4,
     * bottom 13 is 10 rows; 1 sip gives round(10 / 4 = 2.5) = 3, so cut is 7; 3 sips give
     * round(7.5) = 8, so cut is 12.
     */
    private static int cut(int top, int bottom, int sips) {
        return top + Math.round((bottom - top + 1) * sips / (float) (SIPS + 1));
    }

    private static @Nullable ItemQuads lowered(ItemQuads quads, BakedQuad liquid, int sips) {
        TextureAtlasSprite sprite = liquid.materialInfo().sprite();
        SpriteContents contents = sprite.contents();
        int w = contents.width();
        int h = contents.height();
        int[] pixels = pixels(contents);
        if (pixels == null) {
            return null;
        }
        // top and bottom become the first and last rows holding any pixel with nonzero alpha,
        // where i / w is the row. They stay h and -1 if the sprite is fully clear.
        int top = h, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] >>> 24) != 0) {
                top = Math.min(top, i / w);
                bottom = Math.max(bottom, i / w);
            }
        }
        if (bottom < 0) {
            return null;
        }
        int cut = cut(top, bottom, sips);
        NativeImage image = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Rows above cut become clear, so the liquid drops from the top down.
                image.setPixel(x, y, y < cut ? 0 : pixels[y * w + x]);
            }
        }
        // Every quad of the liquid sprite is dropped, including its back and sides, and is
        // replaced by the new slab. Other sprites, such as the container, are kept as baked.
        List<BakedQuad> all = new ArrayList<>();
        for (BakedQuad quad : quads.all()) {
            if (quad.materialInfo().sprite() != sprite) {
                all.add(quad);
            }
        }
        all.addAll(textured(image, "drinks", contents, sips, sprite, liquid.materialInfo()));
        return ItemQuads.split(all);
    }

    private static @Nullable ItemQuads emptied(BakedQuad front, ItemStack empty, ItemDisplayContext type,
                                               @Nullable Level level, int sips) {
        // Resolves the leftover item's model in the same display context, with no owner and seed
        // 0, only to read its flat front.
        ItemStackRenderState temp = new ItemStackRenderState();
        Minecraft.getInstance().getItemModelResolver().updateForTopItem(temp, empty, type, level, null, 0);
        ItemStackRenderStateAccessor tempAccess = (ItemStackRenderStateAccessor) temp;
        if (tempAccess.tactile$activeLayerCount() != 1) {
            return null;
        }
        LayerRenderStateAccessor layerInternals = (LayerRenderStateAccessor) tempAccess.tactile$layers()[0];
        if (layerInternals.tactile$specialRenderer() != null) {
            return null;
        }
        BakedQuad emptyFront = flatFront(layerInternals.tactile$quads());
        if (emptyFront == null) {
            return null;
        }

        TextureAtlasSprite sprite = front.materialInfo().sprite();
        SpriteContents contents = sprite.contents();
        SpriteContents emptyContents = emptyFront.materialInfo().sprite().contents();
        int w = contents.width();
        int h = contents.height();
        int[] pixels = pixels(contents);
        int[] emptyPixels = pixels(emptyContents);
        if (pixels == null || emptyPixels == null
            || emptyContents.width() != w || emptyContents.height() != h) {
            return null;
        }
        // The rows where the full and leftover images differ mark the liquid. Identical images
        // give bottom -1, and the method returns null.
        int top = h, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != emptyPixels[i]) {
                top = Math.min(top, i / w);
                bottom = Math.max(bottom, i / w);
            }
        }
        if (bottom < 0) {
            return null;
        }
        int cut = cut(top, bottom, sips);
        NativeImage image = new NativeImage(w, h, false);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Above cut, pixels come from the leftover image; from cut down, the full image
                // stays, so the contents appear to sink.
                image.setPixel(x, y, y < cut ? emptyPixels[y * w + x] : pixels[y * w + x]);
            }
        }
        return ItemQuads.split(textured(image, "drinks", contents, sips, sprite, front.materialInfo()));
    }

    private static boolean clear(NativeImage image, int x, int y, int w, int h) {
        return x < 0 || y < 0 || x >= w || y >= h || (image.getPixel(x, y) >>> 24) == 0;
    }

    private static BakedQuad side(int x, int y, Direction facing, float xs, float ys,
                                  BakedQuad.MaterialInfo material, BakedQuad.MaterialInfo own,
                                  TextureAtlasSprite sprite) {
        boolean horizontal = facing == Direction.UP || facing == Direction.DOWN;
        // The UVs cover 0.1 to 0.9 of the pixel, so the side samples only that pixel's own colour.
        // For vertical faces, v0 and v1 are swapped.
        float u0 = (x + 0.1F) * xs;
        float u1 = (x + 0.9F) * xs;
        float v0 = horizontal ? (y + 0.1F) * ys : (y + 0.9F) * ys;
        float v1 = horizontal ? (y + 0.9F) * ys : (y + 0.1F) * ys;

        float px0 = x * xs;
        float px1 = (x + 1) * xs;
        // Image rows count down from the top, while model y counts up. With ys = 1, row 0 spans
        // py0 = 16 to py1 = 15.
        float py0 = 16.0F - y * ys;
        float py1 = 16.0F - (y + 1) * ys;

        Vector3f min;
        Vector3f max;
        // Each face is a zero-thickness box along one axis, spanning the slab depth 7.5 to 8.5 on
        // the pixel edge named by facing.
        switch (facing) {
            case UP -> {
                min = new Vector3f(px0, py0, 7.5F);
                max = new Vector3f(px1, py0, 8.5F);
            }
            case DOWN -> {
                min = new Vector3f(px0, py1, 7.5F);
                max = new Vector3f(px1, py1, 8.5F);
            }
            case EAST -> {
                min = new Vector3f(px0, py0, 7.5F);
                max = new Vector3f(px0, py1, 8.5F);
            }
            default -> {
                min = new Vector3f(px1, py0, 7.5F);
                max = new Vector3f(px1, py1, 8.5F);
            }
        }
        return bake(min, max, new CuboidFace.UVs(u0, v0, u1, v1), facing, material, own, sprite);
    }

    private static BakedQuad bake(Vector3f min, Vector3f max, CuboidFace.UVs uvs, Direction facing,
                                  BakedQuad.MaterialInfo material, BakedQuad.MaterialInfo own,
                                  TextureAtlasSprite sprite) {
        // Baking with the original material gives UVs inside the sprite's region of its atlas. The
        // loop maps them back to 0 to 1 with (u - u0) / (u1 - u0), because the new texture holds
        // only this sprite.
        BakedQuad quad = FaceBakery.bakeQuad(PLAIN, min, max, uvs, Quadrant.R0,
            material, facing, BlockModelRotation.IDENTITY, null);
        long[] uv = new long[4];
        for (int v = 0; v < 4; v++) {
            long packed = quad.packedUV(v);
            float u = (UVPair.unpackU(packed) - sprite.getU0()) / (sprite.getU1() - sprite.getU0());
            float vv = (UVPair.unpackV(packed) - sprite.getV0()) / (sprite.getV1() - sprite.getV0());
            uv[v] = UVPair.pack(u, vv);
        }
        // Keeps the baked positions and direction, with the rescaled UVs and the material that
        // points at the new texture.
        return new BakedQuad(quad.position0(), quad.position1(), quad.position2(), quad.position3(),
            uv[0], uv[1], uv[2], uv[3], quad.direction(), own);
    }
}
