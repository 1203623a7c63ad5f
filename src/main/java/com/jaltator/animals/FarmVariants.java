package com.jaltator.animals;

import com.jaltator.RenderStateExtras;

/**
 * Texture variants for cows, pigs and chickens. Each animal's variant is derived from its
 * UUID, so it stays the same for the animal's whole life: some stay plain, most wear one
 * of the painted feature variants, and a very rare few get a recolored palette. Painted
 * textures are cached per (base texture, species, variant, model layer).
 */
public final class FarmVariants {
	private enum Animal { COW, PIG, CHICKEN;
		/**
		 * Lowercase key used in texture paths and in the FeaturePainter lookups.
		 */
		String key() { return name().toLowerCase(java.util.Locale.ROOT); }
	}

	/** Variant index of the rare recolored palette. */
	private static final int RARE_VARIANT = 14;
	/** Number of feature variants in the ordinary roll. */
	private static final int FEATURE_COUNT = 14;
	/** Chance of the rare palette. */
	private static final double RARE_CHANCE = 0.0005;
	/** Share of the remaining animals that stay plain. */
	private static final double VANILLA_SHARE = 0.3;
	private record Rare(String id, int[] fur, int[] patch) {}

	/**
	 * Rare palette per species: a fur ramp from dark to light, and for cows a second ramp
	 * for the low-saturation patches.
	 */
	private static final java.util.Map<Animal, Rare> RARE = java.util.Map.of(
		Animal.COW, new Rare("bluebell",
			new int[] {0x1d2f63, 0x33549c, 0x5b82cc},
			new int[] {0x9fb8e8, 0xc5d6f5, 0xe8f0ff}),
		Animal.PIG, new Rare("golden",
			new int[] {0x7a5308, 0xc99a1c, 0xf5d65a, 0xfff3b0}, null),
		Animal.CHICKEN, new Rare("paradise",
			new int[] {0x0c3d5c, 0x127a6e, 0x2bb36a, 0xd9c23a}, null));

	/** Name of each species' rare variant, by the species' command word. */
	public static final java.util.Map<String, String> RARE_NAMES = java.util.Map.of(
		Animal.COW.key(), RARE.get(Animal.COW).id,
		Animal.PIG.key(), RARE.get(Animal.PIG).id,
		Animal.CHICKEN.key(), RARE.get(Animal.CHICKEN).id);

	private record Tag(Animal animal, int variant, net.minecraft.client.model.geom.ModelLayerLocation layer) {}

	/**
	 * Shared marker with variant -1. texture() returns the original texture for it.
	 */
	private static final Tag PLAIN = new Tag(null, -1, null);

	/** Species for an entity type, or null when disabled or not handled. */
	private static Animal animalOf(net.minecraft.world.entity.EntityType<?> type) {
		com.jaltator.TactileConfig.Animals animals = com.jaltator.Tactile.config.animals;
		if (!com.jaltator.Tactile.config.enabled) return null;
		if (type == net.minecraft.world.entity.EntityTypes.COW) return animals.cows ? Animal.COW : null;
		if (type == net.minecraft.world.entity.EntityTypes.PIG) return animals.pigs ? Animal.PIG : null;
		if (type == net.minecraft.world.entity.EntityTypes.CHICKEN) return animals.chickens ? Animal.CHICKEN : null;
		return null;
	}

	// Painted texture per cache key, and every texture registered so far.
	private static final java.util.Map<String, net.minecraft.resources.Identifier> PAINTED = new java.util.HashMap<>();
	private static final java.util.List<net.minecraft.resources.Identifier> REGISTERED = new java.util.ArrayList<>();

	private FarmVariants() {}

	/**
	 * UUID-derived roll: {@link #RARE_VARIANT} for the rare palette, {@code -1} for a plain
	 * animal, and 0..FEATURE_COUNT-1 for the feature variants. Derived from the UUID so a
	 * given animal keeps its variant for its whole life, at any distance.
	 */
	public static int variantOf(java.util.UUID uuid) {
		// Mixes both UUID halves through the SplitMix64 finalizer, so UUIDs that are close
		// together still roll far apart.
		long h = uuid.getMostSignificantBits() * 0x9E3779B97F4A7C15L ^ uuid.getLeastSignificantBits();
		h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
		h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
		h ^= h >>> 31;
		// The top 53 bits scaled by 2^-53 give a uniform double in [0,1).
		double roll = (h >>> 11) * 0x1.0p-53; // [0,1)
		// About 1 in 2000 animals gets the rare palette.
		if (roll < RARE_CHANCE) return RARE_VARIANT;
		double rest = (roll - RARE_CHANCE) / (1.0 - RARE_CHANCE);
		// The remainder is rescaled to [0,1), so 30% of the non-rare animals are plain.
		if (rest < VANILLA_SHARE) return -1;
		// Each feature takes 5% of the non-rare rolls. For example, rest 0.65 gives (0.65 - 0.3) /
		// 0.05 = 7. The min guards against rounding at the top edge.
		return Math.min(FEATURE_COUNT - 1, (int) ((rest - VANILLA_SHARE) / ((1.0 - VANILLA_SHARE) / FEATURE_COUNT)));
	}

	/** A random UUID that rolls the rare palette. */
	public static java.util.UUID rareUuid() {
		// This takes about 2000 random tries on average.
		java.util.UUID candidate;
		do candidate = java.util.UUID.randomUUID();
		while (variantOf(candidate) != RARE_VARIANT);
		return candidate;
	}

	/** Derive the color variant from the entity itself: stable, and seen from any distance. */
	public static void tag(net.minecraft.world.entity.Entity entity, net.minecraft.client.renderer.entity.state.EntityRenderState state) {
		Animal animal = animalOf(entity.getType());
		int variant = animal == null ? -1 : variantOf(entity.getUUID());
		// Baby chickens stay plain.
		boolean baby = entity instanceof net.minecraft.world.entity.LivingEntity living && living.isBaby();
		// Baby cows and pigs are still painted, using their baby model layer.
		if (variant >= 0 && (animal != Animal.CHICKEN || !baby))
			((RenderStateExtras) (Object) state).tactile$setFarmTag(new Tag(animal, variant, layer(entity, animal, baby)));
		else
			((RenderStateExtras) (Object) state).tactile$setFarmTag(PLAIN);
	}

	/** Vanilla's model-layer pick for the animal's variant and age. */
	private static net.minecraft.client.model.geom.ModelLayerLocation layer(net.minecraft.world.entity.Entity entity, Animal animal, boolean baby) {
		return switch (animal) {
			// The layer must match the model actually drawn, because painting follows that model's
			// UV surface.
			case COW -> switch (((net.minecraft.world.entity.animal.cow.Cow) entity).getVariant().value().modelAndTexture().model()) {
				case WARM -> baby ? net.minecraft.client.model.geom.ModelLayers.WARM_COW_BABY : net.minecraft.client.model.geom.ModelLayers.WARM_COW;
				case COLD -> baby ? net.minecraft.client.model.geom.ModelLayers.COLD_COW_BABY : net.minecraft.client.model.geom.ModelLayers.COLD_COW;
				default -> baby ? net.minecraft.client.model.geom.ModelLayers.COW_BABY : net.minecraft.client.model.geom.ModelLayers.COW;
			};
			case PIG -> baby ? net.minecraft.client.model.geom.ModelLayers.PIG_BABY
				: ((net.minecraft.world.entity.animal.pig.Pig) entity).getVariant().value().modelAndTexture().model()
					== net.minecraft.world.entity.animal.pig.PigVariant.ModelType.COLD
					? net.minecraft.client.model.geom.ModelLayers.COLD_PIG : net.minecraft.client.model.geom.ModelLayers.PIG;
			case CHICKEN -> ((net.minecraft.world.entity.animal.chicken.Chicken) entity).getVariant().value().modelAndTexture().model()
				== net.minecraft.world.entity.animal.chicken.ChickenVariant.ModelType.COLD
				? net.minecraft.client.model.geom.ModelLayers.COLD_CHICKEN : net.minecraft.client.model.geom.ModelLayers.CHICKEN;
		};
	}

	/** Swap in the per-variant painted texture for one instance of an animal. */
	public static net.minecraft.resources.Identifier texture(net.minecraft.client.renderer.entity.state.EntityRenderState state, net.minecraft.resources.Identifier original) {
		Tag tag = ((RenderStateExtras) (Object) state).tactile$farmTag() instanceof Tag t ? t : null;
		if (tag == null || tag.variant < 0 || original == null) return original;
		// The layer is part of the key because the same base texture paints differently on
		// different model geometry.
		String key = original + "|" + tag.animal + "|" + tag.variant + "|" + tag.layer;
		// A failed paint returns the original, and that result is cached, so it is not retried
		// until clear().
		return PAINTED.computeIfAbsent(key, k -> paint(original, tag));
	}

	/** Release all painted textures so they are painted again on next use. */
	public static void clear() {
		var textures = net.minecraft.client.Minecraft.getInstance().getTextureManager();
		// Textures are released before the maps are emptied, so no registered texture is left
		// without a record.
		for (var id : REGISTERED) textures.release(id);
		REGISTERED.clear();
		PAINTED.clear();
	}

	private static net.minecraft.resources.Identifier paint(net.minecraft.resources.Identifier original, Tag tag) {
		boolean rare = tag.variant == RARE_VARIANT;
		// Each species' feature list is indexed by variant, so it needs at least FEATURE_COUNT
		// entries.
		String variantId = rare ? RARE.get(tag.animal).id : FeaturePainter.FEATURES.get(tag.animal.key())[tag.variant];
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		java.util.Optional<net.minecraft.server.packs.resources.Resource> resource = mc.getResourceManager().getResource(original);
		if (resource.isEmpty()) return original;
		try (java.io.InputStream in = resource.get().open()) {
			com.mojang.blaze3d.platform.NativeImage img = com.mojang.blaze3d.platform.NativeImage.read(in);
			if (rare) {
				// The rare palette ignores model geometry: every pixel FeaturePainter does
				// not keep is remapped along the palette's ramps.
				recolor(img, tag.animal, RARE.get(tag.animal));
			} else {
			int w = img.getWidth(), h = img.getHeight();
			int[] pix = new int[w * h];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) pix[y * w + x] = img.getPixel(x, y);
			ModelSurface surface = ModelSurface.of(mc.getEntityModels().bakeLayer(tag.layer), w, h);
			FeaturePainter.paint(pix, surface, tag.animal.key(), variantId, 0xb + tag.variant);
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) img.setPixel(x, y, pix[y * w + x]);
			}
			// The id encodes species, variant, layer and the source texture, so every cache key
			// gets its own texture id.
			String layer = tag.layer.model().getPath() + "_" + tag.layer.layer();
			net.minecraft.resources.Identifier id = net.minecraft.resources.Identifier.fromNamespaceAndPath("tactile",
				"variant/" + tag.animal.key() + "/" + variantId + "/" + layer + "/" + original.getNamespace() + "/" + original.getPath());
			mc.getTextureManager().register(id, new net.minecraft.client.renderer.texture.DynamicTexture(() -> "Tactile " + variantId, img));
			// Recorded so clear() can release it later.
			REGISTERED.add(id);
			return id;
		} catch (Exception e) {
			com.jaltator.Tactile.LOGGER.warn("Could not paint {} for {}", variantId, original, e);
			return original;
		}
	}

	/**
	 * Recolor the source skin onto the rare palette. The ramp position comes from a 5-95%
	 * lightness percentile stretch over the recolored pixels, so the skin's own light/dark
	 * relationships survive the remap.
	 */
	private static void recolor(com.mojang.blaze3d.platform.NativeImage img, Animal animal, Rare rare) {
		int w = img.getWidth(), h = img.getHeight();
		java.util.List<Float> furL = new java.util.ArrayList<>();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int argb = img.getPixel(x, y);
				// Fully transparent pixels are left out of the lightness statistics and are never
				// recolored.
				if (argb >>> 24 != 0) {
					float[] c = FeaturePainter.hsl(argb);
					if (!FeaturePainter.keep(animal.key(), c[0], c[1], c[2])) furL.add(c[2]);
				}
			}
		if (furL.isEmpty()) return;
		furL.sort(null);
		// Worked example: with 200 recolorable pixels, lo is sorted[10] and hi is sorted[190].
		// Pixels outside that range clamp to the ends of the ramp.
		float lo = furL.get(furL.size() / 20), hi = furL.get(furL.size() * 19 / 20);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int argb = img.getPixel(x, y);
				int a = argb >>> 24;
				if (a == 0) continue;
				float[] c = FeaturePainter.hsl(argb);
				if (FeaturePainter.keep(animal.key(), c[0], c[1], c[2])) continue;
				// When all lightness values are equal, the floor avoids dividing by zero.
				float t = (c[2] - lo) / Math.max(1e-6f, hi - lo);
				// Low-saturation pixels take the patch ramp when the palette has one.
				int[] ramp = rare.patch != null && c[1] < 0.12f ? rare.patch : rare.fur;
				// Alpha is kept from the source; only RGB comes from the ramp.
				img.setPixel(x, y, (a << 24) | ramp(ramp, t));
			}
	}

	/** Piecewise-linear lerp across an evenly spaced multi-stop ramp. */
	private static int ramp(int[] stops, float t) {
		t = Math.max(0f, Math.min(1f, t));
		int n = stops.length - 1;
		// Worked example: 3 stops and t = 0.75 give i = 1 and f = 0.5, halfway between the last
		// two stops. At t = 1, i clamps to 1 and f = 1, giving the last stop. The ramp needs at
		// least two stops.
		int i = Math.min(n - 1, (int) (t * n));
		float f = t * n - i;
		int a = stops[i], b = stops[i + 1];
		int r = Math.round(((a >> 16) & 255) + (((b >> 16) & 255) - ((a >> 16) & 255)) * f);
		int g = Math.round(((a >> 8) & 255) + (((b >> 8) & 255) - ((a >> 8) & 255)) * f);
		int bl = Math.round((a & 255) + ((b & 255) - (a & 255)) * f);
		return (r << 16) | (g << 8) | bl;
	}
}
